/*
 * Lays out a popup layer: the base-class content view is centred in this RelativeLayout, with a
 * close button right-aligned in a strip just above it, and the layer is then attached to the
 * activity's content root. The constructor builds and wires the views and starts loading.
 * showLayer later scales the content from a screen-width fraction and contentSize, watches the
 * content's on-screen position, and adds the layer unless one tagged with the same space code
 * already exists.
 */
package com.mpaas.cdp.ui.layer;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.util.DisplayMetricsUtil;
import com.mpaas.cdp.impl.AdHelper;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.fatbundle.api.R;
import com.mpaas.cdp.util.AdLog;

public class StandardLayer extends AbstractLayer {

    /**
     * Fixed id so closeLayoutParams can place the close strip ABOVE the content, since
     * RelativeLayout rules refer to views by id.
     */
    public final int contentViewId = 1000001;
    public final int closeButtonSizeDp = 27;
    public final int closeButtonBottomMarginDp = 24;
    public RelativeLayout.LayoutParams contentLayoutParams;
    public RelativeLayout.LayoutParams closeLayoutParams;

    public StandardLayer(Activity activity, SpaceInfo spaceInfo, SpaceObjectInfo objectInfo) {
        super(activity, spaceInfo, objectInfo);
        initStandardLayout();
    }

    private void initStandardLayout() {
        // With no content the layer gets no children, and both params fields stay null.
        if (contentView == null) {
            return;
        }
        closeButton.setImageResource(R.drawable.mcdp_native_close_btn);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(activity, closeButtonSizeDp), DensityUtil.dip2px(activity, closeButtonSizeDp));
        closeParams.bottomMargin = DensityUtil.dip2px(activity, closeButtonBottomMarginDp);
        closeParams.gravity = Gravity.RIGHT;

        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(closeButton, closeParams);
        contentView.setId(contentViewId);

        contentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(contentView, contentLayoutParams);

        closeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        closeLayoutParams.addRule(RelativeLayout.ABOVE, contentViewId);

        addView(linearLayout, closeLayoutParams);

        setClickClose(closeButton);
        setClickJump(contentView);
        updateAccessibility();

        loadContentIfNeeded(Integer.MAX_VALUE ,Integer.MAX_VALUE);
    }

    private void updateContentSize() {
        try {
            // LAYER_SCREEN_PER is a width fraction read as a string. For example, "0.8" on a
            // 1080px screen gives 864px, and 600x750 content then gets 864*750/600 = 1080px high.
            // A missing or non-numeric value throws, is only logged, and leaves the size at
            // WRAP_CONTENT.
            double widthPer = Double.parseDouble(objectInfo.bizExtInfo.get("LAYER_SCREEN_PER"));
            int displayWidth = (int) (DisplayMetricsUtil.getWidthPixels(activity) * widthPer);
            int displayHeight = (int) (displayWidth * 1.0 * contentSize.height / contentSize.width);
            contentLayoutParams.width = displayWidth;
            contentLayoutParams.height = displayHeight;
            // Matching the content width makes the right-gravity close button line up with the
            // content's right edge.
            closeLayoutParams.width = displayWidth;
            AdLog.d("StandardLayer contentSize:" + displayWidth + " " + displayHeight);
        } catch (Exception e) {
            AdLog.e("StandardLayer", e);
        }
    }

    @Override
    public final boolean showLayer() {
        if (!AdHelper.checkMainActivity(activity, spaceInfo)) {
            return false;
        }
        // These params objects were already passed to addView, so setting their fields before
        // attaching takes effect at the first layout.
        updateContentSize();

        contentView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect rect = new Rect();
                contentView.getGlobalVisibleRect(rect);
                AdLog.d("StandardLayer contentView rect:" + rect );
                // close the layer when the content is laid out too close to the top of the screen
                int contentMinTop = DensityUtil.dip2px(activity, 30.0F) + DensityUtil.dip2px(activity, 28.0F);
                // At density 3 the 58dp limit is 174px, so content whose visible top is above
                // 174px closes the layer.
                if(rect.top< contentMinTop){
                    AdLog.w("StandardLayer contentView.top invalid, close layer");
                    closeLayer();
                }
            }
        });

        ViewGroup superView = activity.findViewById(android.R.id.content);
        View viewWithTag = superView.findViewWithTag(spaceInfo.spaceCode);
        // A view tagged with this space code means this space already has a layer showing, so this
        // one is not added. Tagging before addView lets later calls find this layer.
        if (viewWithTag != null) {
            return false;
        }
        setTag(spaceInfo.spaceCode);
        superView.addView(this);
        AdHelper.recordLastPopupAdInMainActivity(activity, this);
        return true;
    }
}
