/*
 * Builds a full-screen splash ad over a semi-transparent black background: an image fills the view
 * and a skip/countdown label sits at the top right. The view is attached to the activity's content
 * root once the image has loaded. The constructor creates the views, turns the object's behaviour
 * strings into ShowType bit flags, starts the countdown and asks ImageWorker for the picture. The
 * success callback records the bitmap size and adds the view unless one tagged with the same space
 * code is already there. Tapping the splash jumps; tapping the label or reaching zero closes; both
 * finish the activity and notify the callback.
 */
package com.mpaas.cdp.ui.splash;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.util.image.ImageWorker;
import com.alipay.mobile.beehive.util.image.ImageWorkerCallback;
import com.alipay.mobile.common.logging.api.DeviceInfo;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.impl.AdHelper;
import com.mpaas.cdp.impl.AdSpaceBehaviorManager;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectBehavior;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.APRoundAngleImageView;
import com.mpaas.cdp.fatbundle.api.R;
import com.mpaas.cdp.util.AccessibilityUtil;
import com.mpaas.cdp.util.AdLog;
import com.mpaas.cdp.util.TimeUtil;

import java.util.List;

public class NormalSplash extends RelativeLayout {
    public Activity activity;
    public SpaceInfo spaceInfo;
    public SpaceObjectInfo objectInfo;
    /**
     * LOTTIE only when contentType is exactly "LOTTIE"; any other value, null included, is treated
     * as IMAGE.
     */
    public ResType resType;
    public LinearLayout container;
    public RelativeLayout.LayoutParams containerParams;
    public ImageView closeImage;
    public ImageView contentImage;
    public ContentSize contentSize;
    public View contentView;
    /**
     * 跳过按钮
     */
    public TextView skipView;

    public ISplashCallback callback;
    /**
     * 倒计时起始时间
     */
    public long startTimeMillis;
    /**
     * 倒计时的秒数
     */
    public int countDownSeconds;
    /**
     * Starts as countdown only. setBehaviors replaces it with a fresh ShowType whose flags also
     * start at STYLE_COUNT_DOWN, so that bit is set whatever behaviours arrive.
     */
    public ShowType showType = new ShowType();
    /**
     * 计时格式化字符串
     */
    public String countDownFormat = "%sS";
    public final int designWidthDp = 253;
    public final int designHeightDp = 316;
    public final int containerTopPaddingDp = 53;
    public final int titleBarDp = 30;
    public final int statusBarDp = 28;

    /**
     * Each style is a distinct power of two, so several can be OR-ed into ShowType.flags and
     * tested with a mask.
     */
    public static final int STYLE_HIDE_NONE = 1;
    public static final int STYLE_HIDE_BY_CLICK_CLOSE = 2;
    public static final int STYLE_HIDE_AUTO = 4;
    public static final int STYLE_HIDE_BY_CLICK = 8;
    public static final int STYLE_JUMP_ENABLE = 16;
    public static final int STYLE_COUNT_DOWN = 32;

    public final String backgroundColor = "#c0000000";

    public interface ISplashCallback {
        void onJump(SpaceInfo spaceInfo);

        void onClose(SpaceInfo spaceInfo);
    }

    public enum ResType {
        IMAGE, LOTTIE
    }

    public static class ShowType {
        /**
         * Countdown length in seconds; it stays 0 unless a CLOSE_AFTER_MOMENT behaviour supplies
         * it.
         */
        public int flags = STYLE_COUNT_DOWN;
        public int showTimes;
    }

    public static class ContentSize {
        public int width, height;
    }

    public ISplashCallback getSplashCallback() {
        return this.callback;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending tick on detach stops the countdown from closing the splash and
        // finishing the activity after the view has left the window.
        stopCountDown();
    }

    public void setSplashCallback(ISplashCallback callback) {
        this.callback = callback;
    }

    public NormalSplash(Activity activity, SpaceInfo spaceInfo, SpaceObjectInfo objectInfo) {
        super(activity);
        this.activity = activity;
        this.spaceInfo = spaceInfo;
        this.objectInfo = objectInfo;
        this.resType = TextUtils.equals(objectInfo.contentType, "LOTTIE") ? ResType.LOTTIE : ResType.IMAGE;
        setBackgroundColor(Color.parseColor(backgroundColor));
        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);

        containerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        containerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        container.setPadding(0, DensityUtil.dip2px(activity, 58), 0, 0);

        closeImage = new ImageView(activity);
        // Only the image type creates a content view here; without it setupViews builds and loads
        // nothing, so the splash never shows.
        if (resType == ResType.IMAGE) {
            contentImage = new APRoundAngleImageView(activity);
            contentImage.setScaleType(ImageView.ScaleType.FIT_XY);
            contentView = contentImage;
        }

        // Clickable so taps anywhere on the full-screen view are consumed here instead of reaching
        // views underneath, and so the view can take the jump click.
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        AccessibilityUtil.setContentDesc(this, "全屏广告");
        lockAccessibilityFocus();

        setupViews();
    }

    private TextView createSkipView() {
        TextView view = new TextView(getContext());
        // textColor must be a string Color.parseColor accepts, or construction throws. Null or
        // empty falls back to white.
        if (!TextUtils.isEmpty(objectInfo.textColor)) {
            view.setTextColor(Color.parseColor(objectInfo.textColor));
        } else {
            view.setTextColor(Color.parseColor("#ffffff"));
        }
        view.setGravity(Gravity.CENTER);
        view.setTextSize(19f);
        view.setBackgroundResource(R.drawable.mcp_splash_round_img);
        return view;
    }


    private void updateSkipView() {
        // In the constructor path this flag is always set, because both the default ShowType and
        // any rebuilt one start with it.
        if ((showType.flags & STYLE_COUNT_DOWN) == STYLE_COUNT_DOWN) {
            // 计数倒计时
            countDownSeconds = showType.showTimes;
            startCountDown();
        } else {
            // 不显示跳过按钮
            skipView.setVisibility(GONE);
        }
    }

    private void startCountDown() {
        // A zero count, e.g. when no CLOSE_AFTER_MOMENT behaviour gave showTimes, shows the
        // literal "skip" and schedules no tick, so the splash stays until tapped.
        if (countDownSeconds <= 0) {
            AdLog.e("count less than 0");
            skipView.setText("skip");
            return;
        }

        if (startTimeMillis <= 0) {
            startTimeMillis = TimeUtil.currentTimeMillis();
        }

        if (startTimeMillis > 0) {
            // The long difference is cast to int and then divided into whole seconds. For example,
            // 5 seconds with 2300ms gone gives 2, so "3S" is shown; negative results clamp to 0.
            int countDown = (int) (TimeUtil.currentTimeMillis() - startTimeMillis) / 1000;
            int lastSeconds = countDownSeconds - countDown;
            if (lastSeconds < 0) {
                lastSeconds = 0;
            }
            skipView.setText(String.format(countDownFormat, lastSeconds));
            // Each tick recomputes from startTimeMillis rather than decrementing a counter, so
            // late posts do not make the shown count drift.
            postDelayed(countDownRunnable, 1000);
        }
    }

    public Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            int countDown = (int) (TimeUtil.currentTimeMillis() - NormalSplash.this.startTimeMillis) / 1000;
            int lastSeconds = NormalSplash.this.countDownSeconds - countDown;
            if (lastSeconds < 0) {
                lastSeconds = 0;
            }
            skipView.setText(String.format(countDownFormat, lastSeconds));
            if (lastSeconds > 0) {
                postDelayed(countDownRunnable, 1000);
            } else {
                finishSplash();
            }
        }
    };

    private void stopCountDown() {
        removeCallbacks(countDownRunnable);
    }

    private void applyAccessibility() {
        if (this.closeImage != null) {
            AccessibilityUtil.setContentDesc(closeImage, "关闭");
        }

        if (this.contentView != null) {
            AdMisc.setAccessibilityInfo(contentView, objectInfo);
        }
    }

    private void setBehaviors(List<SpaceObjectBehavior> behaviorList) {
        // Null or empty behaviours keep the current ShowType, so flags stay countdown-only and
        // showTimes stays 0.
        if (behaviorList == null || behaviorList.isEmpty()) {
            return;
        }

        ShowType newShowType = new ShowType();
        // Every matching behaviour adds its bit and unknown strings are ignored. With several
        // CLOSE_AFTER_MOMENT entries, the last one's showTimes wins.
        for (SpaceObjectBehavior behavior : behaviorList) {
            if ("ALWAYS".equals(behavior.behavior)) {
                newShowType.flags |= STYLE_HIDE_NONE;
            } else if ("CLOSE_AFTER_SHUT".equals(behavior.behavior)
                    || "CLOSE_AFTER_CLOSE".equals(behavior.behavior)
                    || "CLOSE_EVERYDAY_CLOSE".equals(behavior.behavior)) {
                newShowType.flags |= STYLE_HIDE_BY_CLICK_CLOSE;
            } else if ("CLOSE_AFTER_JUMP".equals(behavior.behavior)) {
                newShowType.flags |= STYLE_HIDE_BY_CLICK;
            } else if ("CLOSE_AFTER_MOMENT".equals(behavior.behavior)) {
                newShowType.flags |= STYLE_HIDE_AUTO;
                newShowType.showTimes = behavior.showTimes;
            }
        }

        if (!TextUtils.isEmpty(objectInfo.actionUrl)) {
            newShowType.flags |= STYLE_JUMP_ENABLE;
        }
        this.showType = newShowType;
    }

    private void setCloseView(TextView view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSplash();
            }
        });
    }

    /**
     * Used on the splash itself in setupViews, so a tap anywhere but the skip label jumps; the
     * label's own listener takes its taps.
     */
    private void setJumpView(View view) {
        if (view == null) {
            return;
        }

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a callback set, jumpToTarget has already finished the activity, so
                // closeSplash sees isFinishing and returns early: no AdClose, no onClose. Without
                // a callback, only the close path runs.
                jumpToTarget();
                closeSplash();
            }
        });
    }

    /**
     * Links traversal so the splash, close image and container follow one another in a loop (this,
     * closeImage, container, back to this), keeping screen-reader focus among them. The calls need
     * API 22, and any failure is only logged.
     */
    private void lockAccessibilityFocus() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                setAccessibilityTraversalAfter(container.getId());
                container.setAccessibilityTraversalAfter(closeImage.getId());
                closeImage.setAccessibilityTraversalAfter(getId());

                setAccessibilityTraversalBefore(closeImage.getId());
                closeImage.setAccessibilityTraversalBefore(container.getId());
                container.setAccessibilityTraversalBefore(getId());
            }
        } catch (Throwable t) {
            AdLog.e("lockAccessibilityFocus", t);
        }
    }

    private void finishSplash() {
        closeSplash();
    }

    private void setupViews() {
        if (contentView == null) {
            return;
        }
        setBehaviors(objectInfo.behaviors);

        // Screen size in pixels, passed on as the requested size for the image load.
        int displayWidth = DeviceInfo.getInstance(getContext()).getScreenWidth();
        int displayHeight = DeviceInfo.getInstance(getContext()).getScreenHeight();
        // 图片控件
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(contentParams);
        contentParams.gravity = Gravity.CENTER_HORIZONTAL;
        // 图片宽度占满设备宽度
        addView(contentView, contentParams);


        // 跳过按钮
        skipView = createSkipView();
        RelativeLayout.LayoutParams skipLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        skipLayoutParams.topMargin = DensityUtil.dip2px(activity, 20);
        skipLayoutParams.rightMargin = DensityUtil.dip2px(activity, 20);
        skipLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(skipView, skipLayoutParams);
        setCloseView(skipView);
        setJumpView(this);

        // skipView must exist before updateSkipView sets its text. The countdown start time is
        // taken here, before the image arrives and before the splash is attached.
        updateSkipView();
        applyAccessibility();
        loadImageIfImageType(displayWidth, displayHeight);
    }

    private void jumpToTarget() {
        // Without a callback nothing is reported and the activity is not finished here.
        if (callback == null) {
            AdLog.d("splash call back is null ,so not jump" + this.objectInfo.objectId);
            return;
        }
        callback.onJump(this.spaceInfo);
        trackBehavior("layer clicked!objectid:", "AdClick");
        finishActivity();
    }

    private void closeSplash() {
        // Close is reported only when this call actually finishes the activity. If it is already
        // finishing or cleared, no AdClose event and no onClose call happen.
        if (!finishActivity()) {
            AdLog.d("justFinishSplash return false ,please check activity");
            return;
        }

        trackBehavior("layer closeBtn clicked!objectid:", "AdClose");
        if (callback != null) {
            callback.onClose(spaceInfo);
        }
    }

    private boolean finishActivity() {
        // The image callback nulls activity when it found it finishing, so later closes stop here.
        if (activity == null) {
            return false;
        }

        if (activity.isFinishing()) {
            return false;
        }

        activity.finish();
        return true;
    }

    private void trackBehavior(String action, String eventType) {
        AdLog.d(action + this.objectInfo.objectId);
        AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback(eventType, spaceInfo.spaceCode, this.objectInfo.objectId);
    }

    private void loadImageIfImageType(int contentWidth, int contentHeight) {
        if (this.contentView == contentImage) {
            this.loadContentImage(contentWidth, contentHeight);
        }
    }

    private void loadContentImage(int contentWidth, int contentHeight) {
        try {
            ImageWorkerCallback imageCallback = new ImageWorkerCallback() {
                @Override
                public void onSuccess(String url, final BitmapDrawable drawable) {
                    // The drawable, size bookkeeping and showInActivity all run on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                // The drawable is applied before the activity check, so it is set
                                // even when the splash will not be shown.
                                contentImage.setImageDrawable(drawable);
                                if (activity == null || activity.isFinishing()) {
                                    AdLog.d("layer show failed,activity finished");
                                    activity = null;
                                    return;
                                }

                                contentSize = new ContentSize();
                                contentSize.width = drawable.getBitmap().getWidth();
                                contentSize.height = drawable.getBitmap().getHeight();
                                // Fails when the main-activity check fails or a view with this
                                // space code is already attached; then no AdShow is tracked.
                                if (!showInActivity()) {
                                    AdLog.w("layer had show " + spaceInfo.spaceCode);
                                    return;
                                }

                                trackBehavior("layer show!objectid:", "AdShow");
                            } catch (Exception e) {
                                AdLog.e("layer show error ", e);
                            }
                        }
                    });
                }

                @Override
                public void onStart(String url) {

                }

                @Override
                public void onProgress(String url, double progress) {

                }

                @Override
                public void onFailure(String url, int errorCode, String errorMessage) {

                }

                @Override
                public void onCancel(String url) {

                }
            };
            ImageWorker imageWorker = new ImageWorker(activity);
            imageWorker.loadImage(this.objectInfo.getHrefUrl(), imageCallback, contentWidth, contentHeight);
            AdLog.d("AbstractLayer.loadImage path:" + this.objectInfo.getHrefUrl() + " " + contentWidth + " " + contentHeight);
        } catch (Exception e) {
            AdLog.w("layer imgload error:" + e);
        }
    }

    public final boolean showInActivity() {
        if (!AdHelper.checkMainActivity(activity, spaceInfo)) {
            return false;
        }
        ViewGroup superView = activity.findViewById(android.R.id.content);
        // A view under the content root tagged with the same space code means this space is
        // already shown. The tag is set just before adding so later checks find this view.
        View viewWithTag = superView.findViewWithTag(this.spaceInfo.spaceCode);
        if (viewWithTag != null) {
            return false;
        }
        setTag(this.spaceInfo.spaceCode);
        superView.addView(this);
        AdHelper.recordLastPopupAdInMainActivity(activity, this);
        return true;
    }
}
