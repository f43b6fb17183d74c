/*
 * Base of the popup ad layers: a full-screen, semi-transparent view that a subclass fills with the
 * ad content and a close control before it loads the ad image. A subclass constructor builds its
 * layout and ends with loadContentIfNeeded. The image callback then runs on the UI thread, records
 * the bitmap size, and only after that attaches the layer to the activity's content view, tagged
 * with the space code, and reports a show. The tag lets showLayer refuse a second layer for the
 * same space and lets closeLayer find and remove it. Views wired by setClickClose and setClickJump
 * close the layer and report close or click feedback.
 */
package com.mpaas.cdp.ui.layer;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.util.image.ImageWorker;
import com.alipay.mobile.beehive.util.image.ImageWorkerCallback;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.impl.AdHelper;
import com.mpaas.cdp.impl.AdSpaceBehaviorManager;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.APRoundAngleImageView;
import com.mpaas.cdp.util.AccessibilityUtil;
import com.mpaas.cdp.util.AdLog;

/**
 * Base class of the full-screen popup ad layers.
 */
public abstract class AbstractLayer extends AURelativeLayout {


    public View contentView;

    public ImageView imageView;
    public LinearLayout contentLayout;
    public RelativeLayout.LayoutParams contentParams;

    public LinearLayout controlLayout;
    public ImageView closeLineView;
    public ImageView closeButton;
    public TextView buttonText;
    public ContentSize contentSize;

    public Activity activity;
    public SpaceInfo spaceInfo;
    public SpaceObjectInfo objectInfo;
    /**
     * Chosen once in the constructor; only IMAGE gets a content view.
     */
    public ResType resType;
    public final String maskColor = "#c0000000";
    /**
     * This size and the two below are dp values that the layouts convert with DensityUtil.dip2px.
     */
    public final int buttonHeight = 53;
    public final int closeSize = 30;
    public final int closeMargin = 28;



    public AbstractLayer(Activity act, SpaceInfo spaceInfo, SpaceObjectInfo objectInfo) {
        super(act);

        this.activity = act;
        this.spaceInfo = spaceInfo;
        this.objectInfo = objectInfo;

        // Any other contentType, null included, is treated as an image. contentView is only set
        // below for IMAGE; without it the layouts build and load nothing, so no layer shows.
        resType = TextUtils.equals(objectInfo.contentType, "LOTTIE") ? ResType.LOTTIE : ResType.IMAGE;

        // semi-transparent mask behind the ad
        setBackgroundColor(Color.parseColor(maskColor));


        contentLayout = new LinearLayout(act);
        contentLayout.setOrientation(LinearLayout.VERTICAL);


        // Centres the content column in the layer both across and down.
        contentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        contentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);

        contentLayout.setPadding(0, DensityUtil.dip2px(act, 58), 0, 0);
        // Created before setupAccessibilityOrder, which gives it an id and links it; the
        // subclasses only set its image and place it.
        closeButton = new ImageView(act);


        if (resType == ResType.IMAGE) {
            imageView = new APRoundAngleImageView(act);

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            contentView = imageView;


        }



        // swallow clicks so they do not reach the views below
        setClickable(true);

        setFocusable(true);
        setFocusableInTouchMode(true);


        // The layer's content description is a fixed string, set through AccessibilityUtil.
        AccessibilityUtil.setContentDesc(this, "\u5168\u5c4f\u5e7f\u544a");
        setupAccessibilityOrder();
    }


    private void loadImage(int width, int height) {
        try {
            final ImageWorkerCallback imageCallback = new ImageWorkerCallback() {

                @Override
                public void onSuccess(final String path, final BitmapDrawable drawable) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The drawable is set before the activity check, so it is applied
                                // even when the layer is then dropped.
                                imageView.setImageDrawable(drawable);
                                if (activity == null || activity.isFinishing()) {
                                    AdLog.d("layer show failed,activity finished");
                                    // With the reference cleared, a later closeLayer has no
                                    // activity to search and falls into its exception path, which
                                    // hides the view.
                                    activity = null;
                                    return;
                                }

                                // contentSize holds the decoded bitmap's pixel size, not the
                                // laid-out size of the view.
                                contentSize = new ContentSize();
                                contentSize.width = drawable.getBitmap().getWidth();
                                contentSize.height = drawable.getBitmap().getHeight();
                                // showLayer returns false when the activity check fails or a layer
                                // with this space code is already attached; in both cases no show
                                // feedback is sent.
                                if (!showLayer()) {
                                    AdLog.w("layer had show " + spaceInfo.spaceCode);
                                    return;
                                }

                                AdLog.d("layer show!objectid:" + objectInfo.objectId);
                                // The show is reported only after the layer is actually attached.
                                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback(
                                        "AdShow",
                                        spaceInfo.spaceCode,
                                        objectInfo.objectId);
                            } catch (Exception e) {
                                AdLog.e("layer show error ", e);
                            }
                        }
                    });

                }

                @Override
                public void onStart(String path) {
                }

                @Override
                public void onProgress(String path, double progress) {

                }

                // Failure and cancel do nothing, so a layer whose image never loads is never
                // attached or reported.
                @Override
                public void onFailure(String path, int code, String message) {
                }

                @Override
                public void onCancel(String path) {
                }
            };

            ImageWorker imageWorker = new ImageWorker(activity);

            // The width and height passed are the view size that the subclass laid out for the
            // image.
            imageWorker.loadImage(objectInfo.getHrefUrl(), imageCallback, width, height);
            AdLog.d("AbstractLayer.loadImage path:" + objectInfo.getHrefUrl() + " " + width + " " + height);
        } catch (Exception e) {
            AdLog.w("layer imgload error:" + e);
        }
    }

    /**
     * Chains the accessibility traversal order so that focus stays within the layer.
     */
    private void setupAccessibilityOrder() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // The order runs layer, close button, content and back to the layer, so traversal
                // loops inside it. The views are new, so each first gets an id for the links.
                setId(generateViewId());
                contentLayout.setId(generateViewId());
                closeButton.setId(generateViewId());
                setAccessibilityTraversalAfter(contentLayout.getId());
                contentLayout.setAccessibilityTraversalAfter(closeButton.getId());
                closeButton.setAccessibilityTraversalAfter(getId());
                setAccessibilityTraversalBefore(closeButton.getId());
                closeButton.setAccessibilityTraversalBefore(contentLayout.getId());
                contentLayout.setAccessibilityTraversalBefore(getId());
            }
        } catch (Throwable throwable) {
            AdLog.e("lockAccessibilityFocus", throwable);
        }
    }
    /**
     * Each subclass calls this after building its layout, once the close button and content view
     * are placed. The close button gets a fixed description, and the content view gets its
     * accessibility info from the ad object.
     */
    public final void updateAccessibility() {

        if (this.closeButton != null) {
            AccessibilityUtil.setContentDesc(this.closeButton, "\u5173\u95ed");
        }
        if (this.contentView != null) {
            AdMisc.setAccessibilityInfo(this.contentView, this.objectInfo);
        }

    }

    public boolean showLayer() {
        // The activity must pass AdHelper's main-activity check for this space, or nothing is
        // attached.
        if (!AdHelper.checkMainActivity(activity, spaceInfo)) {
            return false;
        }

        ViewGroup container = activity.findViewById(android.R.id.content);
        // Layers are found by their space-code tag, so at most one layer per space is attached to
        // this content view at a time.
        View existLayer = container.findViewWithTag(spaceInfo.spaceCode);
        if (existLayer != null) {
            // a layer of this space is already shown
            return false;
        }

        setTag(spaceInfo.spaceCode);
        container.addView(this);
        // Records this layer with AdHelper as the activity's latest popup.
        AdHelper.recordLastPopupAdInMainActivity(activity, this);
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the activity reference once the layer leaves the window.
        activity = null;
    }


    public void setClickClose(View view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes first, then reports the close with the space code and object id.
                closeLayer();
                AdLog.d("layer closeBtn clicked!objectid:" + objectInfo.objectId);
                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback(
                        "AdClose",
                        spaceInfo.spaceCode,
                        objectInfo.objectId);
            }
        });

    }

    public void setClickJump(View view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // With no action URL the layer stays open, but the click is still reported below.
                if (!TextUtils.isEmpty(objectInfo.actionUrl)) {
                    AdMisc.executeAction(spaceInfo, objectInfo, objectInfo.actionUrl);
                    closeLayer();
                }
                AdLog.d("layer clicked!objectid:" + objectInfo.objectId);
                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback(
                        "AdClick",
                        spaceInfo.spaceCode,
                        objectInfo.objectId);
            }
        });
    }

    public final void loadContentIfNeeded(int width, int height) {
        // True for IMAGE layers; the subclasses reach this only after checking that contentView is
        // non-null.
        if (contentView == imageView) {
            loadImage(width, height);
        }
    }



    public final void closeLayer() {
        try {
            ViewGroup container = activity.findViewById(android.R.id.content);
            // Found by tag rather than by removing this view, so it removes whichever layer of
            // this space is attached.
            View exist = container.findViewWithTag(spaceInfo.spaceCode);
            if (exist != null) {
                container.removeView(exist);
            }
        } catch (Exception e) {
            // hide the layer if it cannot be removed
            AdLog.e("layer close error", e);
            // A missing activity, as after detach, ends up here too.
            this.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Pixel width and height of the loaded bitmap.
     */
    public static class ContentSize {
        public int width;
        public int height;
    }

    public enum ResType {IMAGE, LOTTIE}

}
