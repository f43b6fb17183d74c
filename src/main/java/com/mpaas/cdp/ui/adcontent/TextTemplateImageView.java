/*
 * Draws lines of styled text over the image that the GIF-capable base view renders. Each item is
 * placed by fractions of the view size, which onSizeChanged records, and the texts of an item run
 * left to right, each with its own style.
 */
package com.mpaas.cdp.ui.adcontent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import com.alipay.multimedia.widget.APMGifView;
import com.mpaas.cdp.biz.model.DrawItem;
import com.mpaas.cdp.impl.AdContent;
import com.mpaas.cdp.util.AdLog;

import java.util.List;

/**
 * Image view that draws template text items on top of its image.
 */
public class TextTemplateImageView extends APMGifView {

    /**
     * Items to draw; when null, onDraw draws only the image.
     */
    public List<DrawItem> mItems;
    /**
     * Holds the last size from onSizeChanged, as does height; both stay 0 until the first layout,
     * so until then every item draws at the top-left corner.
     */
    public int width;
    public int height;

    public TextTemplateImageView(Context context, List<DrawItem> items) {
        super(context);
        mItems = items;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (mItems == null) {
                return;
            }
            // One paint serves every text, so each text sets its bold, size and colour again
            // before it is drawn.
            final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            for (DrawItem item : mItems) {
                if (item == null || item.textInfos == null) {
                    continue;
                }

                // x and y are fractions of the view size
                int left = (int) (item.x * width);
                // Example: a y of 0.8 in a view 500 px tall gives a bottom line at 400 px.
                int bottom = (int) (item.y * height);

                // texts of one item are drawn side by side on the same line
                for (DrawItem.TextInfo text : item.textInfos) {
                    textPaint.setFakeBoldText(text.bold);
                    // text.size is taken as three times the dp size, so a size of 42 draws at 14
                    // dp.
                    textPaint.setTextSize(AdContent.dip2px(getContext(), text.size / 3));
                    // Color.parseColor throws on a colour string it cannot read, and the catch
                    // below then ends the whole draw pass, so later texts and items are not drawn.
                    textPaint.setColor(Color.parseColor(text.color));
                    // Raising the baseline by the font's bottom extent makes descenders end at the
                    // item's bottom line instead of crossing it.
                    int baseline = (int) (bottom - Math.abs(textPaint.getFontMetrics().bottom));
                    canvas.drawText(text.text, left, baseline, textPaint);
                    // Moves right by the measured width, so the next text starts where this one
                    // ends.
                    left += textPaint.measureText(text.text);
                }
            }
        } catch (Exception e) {
            AdLog.e("TextTemplateImageView onDraw ", e);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Stored before the super call so the next onDraw scales with the new size.
        this.width = w;
        this.height = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
