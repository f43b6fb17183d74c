/*
 * The host view implements RevealDelegate and passes itself in, and the helper uses it both as the
 * delegate and as the View. setRevealInfo stores a private copy and, for the clip strategy,
 * rebuilds the circular path. draw then uses the chosen strategy: a circle filled with a cached
 * bitmap of the view, content clipped to the path, or content drawn unclipped. A scrim and an
 * optional drawable centered on the reveal point are painted on top. For the bitmap strategy,
 * buildCache must run before the reveal and destroyCache after it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.google.android.material.circularreveal.CircularRevealWidget;
import com.google.android.material.math.MathUtils;

/**
 * Draws a view's content inside a circle whose center is centerX and centerY and whose radius is radius of
 * the reveal info. The drawing strategy is fixed once for all instances.
 */
public class RevealHelper {
    private static final int STRATEGY_BITMAP_SHADER = 0;
    private static final int STRATEGY_CANVAS_CLIP_PATH = 1;
    private static final int STRATEGY_VIEW_ANIMATION_CREATE_CIRCULAR_REVEAL = 2;

    /**
     * Shared by every instance. It is assigned only by the static block and checked in most
     * methods below.
     */
    public static int strategy;

    // Picks how the reveal is drawn, depending on the platform version.
    static {
        // API 21 and up uses the unclipped strategy, 18 to 20 clip the canvas to a path, and older
        // versions use a bitmap shader.
        final int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            strategy = STRATEGY_VIEW_ANIMATION_CREATE_CIRCULAR_REVEAL;
        } else if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            strategy = STRATEGY_CANVAS_CLIP_PATH;
        } else {
            strategy = STRATEGY_BITMAP_SHADER;
        }
    }

    public final View mView;
    public final RevealDelegate mDelegate;
    public final Paint mBitmapPaint;
    public final Paint mScrimPaint;
    public final Path mRevealPath;
    public CircularRevealWidget.RevealInfo mRevealInfo;
    public Drawable mDrawable;
    public boolean mBuilding;
    public boolean mCacheReady;

    /**
     * The delegate must also be a View, or the cast throws ClassCastException.
     * setWillNotDraw(false) makes the view run its draw pass even when it has no background. The
     * scrim starts transparent, so shouldDrawScrim stays false until setScrimColor gives it
     * nonzero alpha.
     */
    public RevealHelper(final RevealDelegate revealDelegate) {
        mDelegate = revealDelegate;
        mView = (View) revealDelegate;
        mView.setWillNotDraw(false);
        mRevealPath = new Path();
        mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        mScrimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mScrimPaint.setColor(Color.TRANSPARENT);
    }

    /**
     * mBuilding is true while the view draws itself into the cache. During that pass isRevealing
     * is false because mCacheReady is false, and the scrim and drawable are skipped, so the
     * snapshot holds only plain content.
     */
    public void buildCache() {
        if (strategy != STRATEGY_BITMAP_SHADER) {
            return;
        }
        mBuilding = true;
        mCacheReady = false;
        mView.buildDrawingCache();
        Bitmap bitmap = mView.getDrawingCache();
        // This fallback only runs for a view with nonzero size. For a zero-size view no bitmap is
        // made and the paint keeps its previous shader.
        if (bitmap == null && mView.getWidth() != 0 && mView.getHeight() != 0) {
            bitmap = Bitmap.createBitmap(mView.getWidth(),
                    mView.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            mView.draw(canvas);
        }
        if (bitmap != null) {
            final BitmapShader shader = new BitmapShader(bitmap,
                    Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            mBitmapPaint.setShader(shader);
        }
        mBuilding = false;
        mCacheReady = true;
    }

    /**
     * The invalidate is needed because isRevealing now turns false, so the next draw falls back to
     * drawing live content.
     */
    public void destroyCache() {
        if (strategy != STRATEGY_BITMAP_SHADER) {
            return;
        }
        mCacheReady = false;
        mView.destroyDrawingCache();
        mBitmapPaint.setShader(null);
        mView.invalidate();
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    public int getScrimColor() {
        return mScrimPaint.getColor();
    }

    /**
     * Returns a copy, so callers cannot change the stored info. When isInvalid() holds on the copy, its radius
     * is replaced by calculateMaxRadius.
     */
    public CircularRevealWidget.RevealInfo getRevealInfo() {
        if (mRevealInfo == null) {
            return null;
        }
        final CircularRevealWidget.RevealInfo revealInfo = new CircularRevealWidget.RevealInfo(mRevealInfo);
        if (revealInfo.isInvalid()) {
            revealInfo.radius = calculateMaxRadius(revealInfo);
        }
        return revealInfo;
    }

    /**
     * Only the clip strategy reads the path, and with no info the rewound path stays empty. The
     * other strategies just redraw.
     */
    public final void updatePath() {
        if (strategy == STRATEGY_CANVAS_CLIP_PATH) {
            mRevealPath.rewind();
            if (mRevealInfo != null) {
                mRevealPath.addCircle(mRevealInfo.centerX, mRevealInfo.centerY, mRevealInfo.radius,
                        Path.Direction.CW);
            }
        }
        mView.invalidate();
    }

    public boolean isOpaqueRevealed() {
        return mDelegate.isOpaque() && !isRevealing();
    }

    /**
     * The bitmap strategy also needs mCacheReady, so before buildCache or after destroyCache the
     * view draws normally even with valid info.
     */
    public final boolean isRevealing() {
        // Info that is null, or for which isInvalid() holds, counts as not revealing.
        boolean notRevealing = (mRevealInfo == null || mRevealInfo.isInvalid());
        if (strategy == STRATEGY_BITMAP_SHADER) {
            return !notRevealing && mCacheReady;
        }
        return !notRevealing;
    }

    public final boolean canDrawDrawable() {
        return !mBuilding && mDrawable != null && mRevealInfo != null;
    }

    public final boolean shouldDrawScrim() {
        return !mBuilding && Color.alpha(mScrimPaint.getColor()) != 0;
    }

    /**
     * An existing stored object is updated in place instead of being replaced. Float.MAX_VALUE is
     * the radius for which RevealInfo.isInvalid() holds, so a fully opened reveal stops counting
     * as revealing and the view draws without any circle. For example, in a 300 by 400 view
     * centered at 0,0 the maximum is 500, so radius 500 or 600 is stored as Float.MAX_VALUE and
     * radius 300 stays as it is.
     */
    public void setRevealInfo(final CircularRevealWidget.RevealInfo revealInfo) {
        if (revealInfo == null) {
            mRevealInfo = null;
        } else {
            if (mRevealInfo == null) {
                mRevealInfo = new CircularRevealWidget.RevealInfo(revealInfo);
            } else {
                mRevealInfo.set(revealInfo);
            }
            // When MathUtils.geq accepts radius against calculateMaxRadius with 0.0001f, the stored radius becomes
            // Float.MAX_VALUE.
            if (MathUtils.geq(revealInfo.radius, calculateMaxRadius(revealInfo),
                    0.0001f)) {
                mRevealInfo.radius = Float.MAX_VALUE;
            }
        }
        updatePath();
    }

    public void setScrimColor(final int scrimColor) {
        mScrimPaint.setColor(scrimColor);
        mView.invalidate();
    }

    public void setDrawable(final Drawable drawable) {
        mDrawable = drawable;
        mView.invalidate();
    }

    /**
     * The drawable's bounds size is centered on the reveal point. For example, bounds of 40 by 20
     * at center (100, 50) translate by (80, 40). The canvas is translated back afterwards for
     * later drawing.
     */
    public final void drawDrawable(final Canvas canvas) {
        if (canDrawDrawable()) {
            final Rect drawableBounds = mDrawable.getBounds();
            float translateX = mRevealInfo.centerX - drawableBounds.width() / 2f;
            float translateY = mRevealInfo.centerY - drawableBounds.height() / 2f;
            canvas.translate(translateX, translateY);
            mDrawable.draw(canvas);
            canvas.translate(-translateX, -translateY);
        }
    }

    /**
     * Distance from the reveal center to the view's farthest corner. For a 300 by 400 view with
     * center (0, 0) this is 500.
     */
    public final float calculateMaxRadius(final CircularRevealWidget.RevealInfo revealInfo) {
        return MathUtils.distanceToFurthestCorner(revealInfo.centerX, revealInfo.centerY, 0, 0,
                mView.getWidth(), mView.getHeight());
    }

    /**
     * In every branch the drawable is painted last, above the scrim.
     */
    public void draw(final Canvas canvas) {

        if (isRevealing()) {
            switch (strategy) {
                case STRATEGY_BITMAP_SHADER:
                    // Only the snapshot inside the circle appears, and the content is not redrawn
                    // live while the reveal lasts.
                    canvas.drawCircle(mRevealInfo.centerX, mRevealInfo.centerY,
                            mRevealInfo.radius,
                            mBitmapPaint);
                    if (shouldDrawScrim()) {
                        canvas.drawCircle(mRevealInfo.centerX, mRevealInfo.centerY,
                                mRevealInfo.radius, mScrimPaint);
                    }
                    break;
                case STRATEGY_CANVAS_CLIP_PATH:
                    // Saving and restoring keeps the clip from reaching drawDrawable. The
                    // full-size scrim rectangle is clipped to the circle as well.
                    final int count = canvas.save();
                    canvas.clipPath(mRevealPath);
                    mDelegate.drawContent(canvas);
                    if (shouldDrawScrim()) {
                        canvas.drawRect(0, 0, mView.getWidth(), mView.getHeight(),
                                mScrimPaint);
                    }
                    canvas.restoreToCount(count);
                    break;
                case STRATEGY_VIEW_ANIMATION_CREATE_CIRCULAR_REVEAL:
                    mDelegate.drawContent(canvas);
                    if (shouldDrawScrim()) {
                        canvas.drawRect(0, 0, mView.getWidth(), mView.getHeight(),
                                mScrimPaint);
                    }
                    break;
                default:
                    throw new IllegalStateException("Unsupported strategy " + strategy);
            }
        } else {
            mDelegate.drawContent(canvas);
            if (shouldDrawScrim()) {
                canvas.drawRect(0, 0, mView.getWidth(), mView.getHeight(), mScrimPaint);
            }
        }
        drawDrawable(canvas);
    }

    /**
     * draw calls drawContent to paint the host's own content, and isOpaque is only read by
     * isOpaqueRevealed.
     */
    public interface RevealDelegate {


        void drawContent(Canvas canvas);

        boolean isOpaque();
    }
}
