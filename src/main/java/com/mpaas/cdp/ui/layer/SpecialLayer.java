/*
 * Builds an IMAGE popup with a square image and a close button, with no action button or line.
 * When the LAYER_CLOSE_LOACTION extra is "right", the close button sits above the image at its
 * right edge. Any other value, or no extras at all, puts the button centred below the image.
 * Tapping the image opens the ad's action.
 */
package com.mpaas.cdp.ui.layer;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.fatbundle.api.R;
import com.mpaas.cdp.util.AdLog;

/**
 * Popup layer with a square image and a close button above or below it.
 */
public class SpecialLayer extends AbstractLayer {

    public SpecialLayer(Activity activity, SpaceInfo info, SpaceObjectInfo objectInfo) {
        super(activity, info, objectInfo);
        initSpecialLayout();
    }

    private void initSpecialLayout() {
        if (contentView == null) {
            return;
        }

        boolean closeBtnOnRight = false;


        // close button position from the extra info: left or right
        if (objectInfo.bizExtInfo != null && TextUtils.equals(objectInfo.bizExtInfo.get("LAYER_CLOSE_LOACTION"), "right")) {
            AdLog.d("layer initView change ");
            closeBtnOnRight = true;
        }

        closeButton.setImageResource(R.drawable.mcdp_native_close_btn);

        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
                DensityUtil.dip2px(activity, closeSize),
                DensityUtil.dip2px(activity, closeSize)
        );
        // The 28 dp margin always faces the image: it is below the button when the button sits
        // above, and above the button when it sits below.
        if (closeBtnOnRight) {
            closeParams.bottomMargin = DensityUtil.dip2px(activity, closeMargin);
            closeParams.gravity = Gravity.RIGHT;
        } else {
            closeParams.topMargin = DensityUtil.dip2px(activity, closeMargin);
            closeParams.gravity = Gravity.CENTER_HORIZONTAL;
        }

        int width = ContentSizeApi.size(activity, ContentSizeApi.API.width());
        // The configured width is used for both sides, so the image is square.
        int height = ContentSizeApi.size(activity, ContentSizeApi.API.width());
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(width, height);
        imgParams.gravity = Gravity.CENTER_HORIZONTAL;


        // on the right the close button sits above the image, otherwise below it
        if (closeBtnOnRight) {
            contentLayout.addView(this.closeButton, closeParams);
            contentLayout.addView(this.contentView, imgParams);
        }  else {
            contentLayout.addView(this.contentView, imgParams);
            contentLayout.addView(this.closeButton, closeParams);
        }


        this.addView(contentLayout, this.contentParams);

        setClickClose(this.closeButton);
        setClickJump(this.contentView);

        updateAccessibility();
        // Loads at the square size laid out for the image.
        loadContentIfNeeded(width, height);
    }
}
