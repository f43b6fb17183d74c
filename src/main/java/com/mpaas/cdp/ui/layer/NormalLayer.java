/*
 * Builds an IMAGE popup that shows only the ad image, with a line and a close button under it,
 * sized from the picture's own dimensions. heightOf and widthOf cap the picture at the layer
 * height while keeping its aspect ratio. limitedHeight and limitedWidth then scale both sides by
 * one factor to fit the configured pixel limits. Tapping the image opens the ad's action.
 */
package com.mpaas.cdp.ui.layer;

import android.app.Activity;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.fatbundle.api.R;

/**
 * Popup layer showing only the ad image.
 */
public class NormalLayer extends AbstractLayer {

    public NormalLayer(Activity act, SpaceInfo info, SpaceObjectInfo objectInfo) {
        super(act, info, objectInfo);
        initNormalLayout();
    }

    public static int widthOf(SpaceObjectInfo objectInfo) {
        int width = SpaceObjectInfo.picWidth(objectInfo);
        int maxWidth = ContentSizeApi.API.width();
        int maxHeight = layerHeight(objectInfo);
        int height = SpaceObjectInfo.picHeight(objectInfo);
        // A picture no taller than the layer keeps its width; this path is also taken when the
        // height is zero or less, as long as the width is positive.
        if (height <= maxHeight && width > 0) {
            return ContentSizeApi.size(width);
        }
        // keep the picture's aspect ratio at the maximum height
        if (width <= 0 || height <= 0) {
            width = maxWidth;
        } else {
            // Example: a 500 by 1000 picture with a 316 limit becomes 500 / 1000 * 316 = 158 wide.
            width = (int) (width / (height * 1.0f) * maxHeight);
        }

        return ContentSizeApi.size(width);
    }


    public static int limitedHeight(int height, int width) {
        int heightNew = height;
        if (heightNew > ContentSizeApi.API.heightLimit() || width > ContentSizeApi.API.widthLimit()) {
            // Both sides are scaled by one factor, the smaller of the two limit ratios, so the
            // shape holds. Example in px mode with limits 253 by 316: a 300 by 400 image gives
            // factors 0.79 and about 0.84, and 0.79 makes it 237 by 316.
            heightNew = (int) (height * Math.min(ContentSizeApi.API.heightLimit() / height, ContentSizeApi.API.widthLimit() / width));
        }
        return heightNew;
    }

    public static int limitedWidth(int height, int width) {
        int widthNew = width;
        if (height > ContentSizeApi.API.heightLimit() || width > ContentSizeApi.API.widthLimit()) {
            // Uses the same factor as limitedHeight, so the two results keep the aspect ratio.
            widthNew = (int) (width * Math.min(ContentSizeApi.API.heightLimit() / height, ContentSizeApi.API.widthLimit() / width));
        }
        return widthNew;
    }

    private int heightOf(SpaceObjectInfo objectInfo) {
        int height = SpaceObjectInfo.picHeight(objectInfo);
        int maxHeight = layerHeight(objectInfo);
        // A missing picture height, or one taller than the layer, falls back to the layer height.
        if (height <= maxHeight && height > 0) {
            return ContentSizeApi.size(height);
        }

        return ContentSizeApi.size(activity, maxHeight);
    }

    public static int layerHeight(SpaceObjectInfo objectInfo) {
        // A positive content height from the ad object overrides the configured height.
        if (objectInfo.contentHeight() <= 0) {
            return ContentSizeApi.API.height();
        }
        return objectInfo.contentHeight();
    }

    private void initNormalLayout() {
        if (contentView == null) {
            return;
        }

        controlLayout = new LinearLayout(activity);
        controlLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams controlParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        controlParams.gravity = Gravity.CENTER_HORIZONTAL;


        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
                DensityUtil.dip2px(activity, closeSize),
                DensityUtil.dip2px(activity, closeSize)
        );
        closeParams.gravity = Gravity.CENTER_HORIZONTAL;

        closeButton.setImageResource(R.drawable.mcdp_native_close_btn);

        LinearLayout.LayoutParams closeLineParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                DensityUtil.dip2px(activity, closeMargin)
        );
        closeLineParams.gravity = Gravity.CENTER_HORIZONTAL;
        closeLineView = new ImageView(activity);

        closeLineView.setImageResource(R.drawable.mcdp_native_line);

        int height = heightOf(objectInfo);
        int width = widthOf(objectInfo);
        // Both limits are computed from the same unscaled height and width.
        int heightNew = limitedHeight(height, width);
        int widthNew = limitedWidth(height, width);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(widthNew, heightNew);

        contentView.setLayoutParams(imgParams);
        imgParams.gravity = Gravity.CENTER_HORIZONTAL;
        contentLayout.addView(this.contentView, imgParams);

        controlLayout.addView(closeLineView, closeLineParams);

        controlLayout.addView(closeButton, closeParams);

        contentLayout.addView(controlLayout, controlParams);

        this.addView(contentLayout, this.contentParams);

        setClickClose(this.closeButton);
        // The image is the click target for the action.
        setClickJump(this.contentView);

        updateAccessibility();
        loadContentIfNeeded(widthNew, heightNew);


    }

}
