/*
 * Draws its icon itself with two lines: a corner-to-corner X, or for ICON_ARROW a right-pointing
 * chevron inset 4px from each side. onLayout stores the laid-out size in iconWidth and iconHeight,
 * which onDraw uses as the drawing bounds. The paint turns half transparent while the view is
 * pressed.
 */
package com.mpaas.cdp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.mobile.antui.basic.AUView;
import com.mpaas.cdp.fatbundle.api.R;

public class APSelfDrawIconButton extends AUView{
    public Paint paint;
    public int iconWidth;
    public int iconHeight;
    /**
     * Opaque orange by default. initPaint copies it into the paint, and setColor keeps the two in
     * step.
     */
    public int color = 0xFFF85800;

    public final static int ICON_CLOSE = 0;
    public final static int ICON_ARROW = 1;
    public int type = ICON_CLOSE;

    public APSelfDrawIconButton(Context context) {
        super(context);
        initPaint();
    }

    public APSelfDrawIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public APSelfDrawIconButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        // The stroke width comes from a dimension resource, in pixels.
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.mcdp_selfdraw_line_width));
        paint.setAntiAlias(true);
        paint.setColor(color);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Alpha 0x7F is about half of 0xFF and dims the mark while it is pressed. It replaces
        // whatever alpha the set color had.
        if(isPressed()) {
            paint.setAlpha(0x7F);
        } else {
            paint.setAlpha(0xFF);
        }

        if(this.getVisibility() == View.VISIBLE){
            if(ICON_CLOSE == type){
                canvas.drawLine(0, 0, iconWidth, iconHeight, paint);
                canvas.drawLine(iconWidth, 0, 0, iconHeight, paint);
            }else if(ICON_ARROW == type) {
                // The chevron runs from (4,0) to (width-4, height/2) and back to (4,height). At
                // 8x8 both ends and the tip share x = 4, so it draws as a vertical line.
                canvas.drawLine(4, 0, iconWidth-4, iconHeight/2, paint);
                canvas.drawLine(iconWidth-4, iconHeight/2, 4, iconHeight, paint);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        if(width != iconWidth || height != iconHeight) {
            iconWidth = width;
            iconHeight = height;
        }
    }

    public void setColor(int color){
        this.color = color;
        paint.setColor(color);
    }

    /**
     * There is no invalidate here, so the new shape appears on the next redraw.
     */
    public void setType(int type){
        this.type = type;
    }

}
