/*
 * Builds an IMAGE popup as a vertical column: the ad image, a full-width button under it, then a
 * short line and a close button. The image takes the configured width, and its height is the
 * configured height less the button height. Only the button opens the ad's action, while the close
 * button only closes. Button text and colours come from the ad object with fixed fallbacks, and
 * loading starts once the views are in place.
 */
package com.mpaas.cdp.ui.layer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.fatbundle.api.R;

/**
 * Popup layer with an image and a button below it.
 */
public class BtnLayer extends AbstractLayer {


    public final int cornerRadius = 7;
    /**
     * Eight values, an x and a y radius for each corner; the constructor replaces them in
     * initCornerRadii before the button is built.
     */
    public float[] cornerRadii = new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};


    public BtnLayer(Activity act, SpaceInfo spaceInfo, SpaceObjectInfo objectInfo) {
        super(act, spaceInfo, objectInfo);

        initCornerRadii(act);
        initBtnLayout();
    }

    // only the bottom corners of the button are rounded
    private void initCornerRadii(Context context) {
        float[] radii = new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
        // GradientDrawable reads the array as x,y pairs for top-left, top-right, bottom-right and
        // bottom-left, so indices 4 to 7 are the two bottom corners; 7 dp is converted to pixels.
        radii[7] = radii[6] = radii[5] = radii[4] = DensityUtil.dip2px(context, cornerRadius);
        this.cornerRadii = radii;
    }

    private void initBtnLayout() {
        // A layer that is not IMAGE has no content view and gets no layout, so nothing is loaded
        // or shown.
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


        int width = ContentSizeApi.size(activity, ContentSizeApi.API.width());
        // Subtracting the button's 53 keeps image plus button at the configured height; in dp mode
        // with the default 316, the image gets 263 dp.
        int height = ContentSizeApi.size(activity, ContentSizeApi.API.height() - buttonHeight);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(width, height);
        imgParams.gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(activity, buttonHeight)
        );


        buttonText = new TextView(activity);
        // Text is chosen in this order: the ad's content, then the LAYER_BUTTON_TEXT extra, then a
        // fixed default string.
        String buttonTextString = objectInfo.content;
        if (TextUtils.isEmpty(buttonTextString) && objectInfo.bizExtInfo != null) {
            buttonTextString = objectInfo.bizExtInfo.get("LAYER_BUTTON_TEXT");
        }
        if (TextUtils.isEmpty(buttonTextString)) {
            buttonTextString = "\u67e5\u770b\u8be6\u60c5";
        }

        buttonText.setText(buttonTextString);
        buttonText.setTextSize(19f);
        buttonText.setGravity(Gravity.CENTER);


        int textColor = Color.parseColor("#562020");
        // A colour string that Color.parseColor rejects is ignored and the default colour stays;
        // the background colour below works the same way.
        try {
            if (!TextUtils.isEmpty(objectInfo.textColor)) {
                textColor = Color.parseColor(objectInfo.textColor);
            }
        } catch (Exception e) {

        }
        buttonText.setTextColor(textColor);

        int buttonBgColor = Color.parseColor("#FFC82F");
        try {
            if (!TextUtils.isEmpty(objectInfo.bgColor)) {
                buttonBgColor = Color.parseColor(objectInfo.bgColor);
            }
        } catch (Exception e) {

        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(buttonBgColor);
        drawable.setCornerRadii(this.cornerRadii);


        // setBackground needs API 16 or higher, so older devices get a flat colour without rounded
        // corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            buttonText.setBackground(drawable);
        } else {
            buttonText.setBackgroundColor(buttonBgColor);
        }
        // Children are added in display order: image, button, then the column with the line and
        // close button.
        contentLayout.addView(this.contentView, imgParams);
        contentLayout.addView(this.buttonText, buttonParams);

        controlLayout.addView(closeLineView, closeLineParams);

        controlLayout.addView(closeButton, closeParams);

        contentLayout.addView(controlLayout, controlParams);

        this.addView(contentLayout, this.contentParams);

        setClickClose(this.closeButton);
        // Only the button triggers the action; the image has no click handler here.
        setClickJump(this.buttonText);

        updateAccessibility();
        // Loads at the image's own size, which does not include the button.
        loadContentIfNeeded(width, height);
    }

}
