/*
 * Static helpers that erase regions of an Android Canvas to transparent pixels and draw a small
 * red debug label. The clearing methods share clipRect and clearPaint, so clipRect is overwritten
 * on every call that clears a region.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public class CanvasUtils
{
    public static boolean clearEnabled = true;
    public static boolean clearWithMode = true;
    public static Paint clearPaint;
    public static Paint debugPaint;
    /**
     * A scratch rectangle reused by clearCanvas and clearRect; callers should not keep a reference
     * to it across calls.
     */
    public static RectF clipRect;

    static
    {
        clearPaint = new Paint();
        // With the CLEAR transfer mode, drawing with this paint replaces the covered pixels with
        // fully transparent ones, whatever the paint's colour.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setColor(Color.TRANSPARENT);

        clipRect = new RectF();
    }

    public static void setClearOptions(boolean enabled, boolean withMode)
    {
        clearEnabled = enabled;
        clearWithMode = withMode;
    }

    public static void drawDebugText(Canvas canvas, String text)
    {
        // Created on first use and then kept.
        if(debugPaint == null)
        {
            debugPaint = new Paint();
            debugPaint.setColor(Color.RED);
            debugPaint.setTextSize(30f);
        }
        float padding = 20f;
        int y = canvas.getHeight() - 50;
        // This erases the area behind the label first. Example: canvas height 1000 gives y 950, so
        // the box spans top 900 to bottom 1000 and left 10 to the measured text width plus 20.
        CanvasUtils.clearRect(canvas, padding * 0.5f, y - padding * 2.5f, (int)(debugPaint.measureText(text) + padding), canvas.getHeight());
        canvas.drawText(text, padding * 0.5f, y, debugPaint);
    }

    public static void clearCanvas(Canvas canvas)
    {
        if(clearEnabled)
        {
            if(clearWithMode)
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            else
                canvas.drawColor(Color.TRANSPARENT);
        }
        else
        {
            // With clearing disabled, the whole canvas is still erased by drawing a full-size
            // rectangle with clearPaint.
            clipRect.set(0, 0, canvas.getWidth(), canvas.getHeight());
            drawClearRect(canvas, clipRect);
        }
    }

    public static void clearRect(Canvas canvas, float left, float top, float right, float bottom)
    {
        clipRect.set(left, top, right, bottom);
        drawClearRect(canvas, clipRect);
    }

    public static void drawClearRect(Canvas canvas, RectF rect)
    {
        // Empty or inverted rectangles are skipped. For example, right 5 with left 10 gives a
        // negative width.
        if(rect.width() <= 0f || rect.height() <= 0f)
            return;
        canvas.drawRect(rect, clearPaint);
    }
}
