/*
 * Image view that can paint a filled circle behind the picture and clips the picture to a rounded
 * rectangle inset by circlePadding. Both corner radii default to 8dp, and XML attributes override
 * them. With showRound off, the picture is drawn unclipped over the circle.
 */
package com.mpaas.cdp.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mpaas.cdp.fatbundle.api.R;

/**
 * Image view whose picture is clipped to rounded corners (roundWidth x roundHeight), optionally on a
 * circle of circleBackground with circlePadding around the picture.
 */
public class APRoundAngleImageView extends ImageView {
    private float roundWidth;
    private float roundHeight;
    private boolean showRound = true;
    private int circleBackground;
    private float circlePadding;
    /**
     * Reused across draws and reset each time, so onDraw allocates only the RectF.
     */
    private final Path clip = new Path();
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public APRoundAngleImageView(Context context) {
        this(context, null);
    }

    public APRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Example: at density 2.0, both radii start at 16px.
        roundWidth = roundHeight = 8 * density;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.mcdp_RoundAngleImageView);
            roundWidth = a.getDimension(R.styleable.mcdp_RoundAngleImageView_mcdp_roundWidth, roundWidth);
            roundHeight = a.getDimension(R.styleable.mcdp_RoundAngleImageView_mcdp_roundHeight, roundHeight);
            showRound = a.getBoolean(R.styleable.mcdp_RoundAngleImageView_mcdp_showRound, true);
            // A value of 0 (transparent) means no circle, so a fully transparent color also turns
            // the circle off.
            circleBackground = a.getColor(R.styleable.mcdp_RoundAngleImageView_mcdp_circleBackground, 0);
            circlePadding = a.getDimension(R.styleable.mcdp_RoundAngleImageView_mcdp_circlePadding, 0);
            // The TypedArray must be recycled once the values have been read.
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (circleBackground != 0) {
            circlePaint.setColor(circleBackground);
            // The radius is half the shorter side, so a 100x60 view gets a 30px circle centred at
            // (50, 30).
            canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, circlePaint);
        }
        // The circle is drawn before this check, so it appears whether or not the picture is
        // clipped.
        if (!showRound) {
            super.onDraw(canvas);
            return;
        }
        // save and restoreToCount keep the clip from lasting beyond this call.
        int save = canvas.save();
        clip.reset();
        // Example: a 100x100 view with 10px padding clips to (10,10)-(90,90) with the configured
        // corner radii.
        clip.addRoundRect(new RectF(circlePadding, circlePadding, w - circlePadding, h - circlePadding),
                roundWidth, roundHeight, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
