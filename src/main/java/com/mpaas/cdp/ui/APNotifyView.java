/*
 * Shows a notification strip with a left icon, a single-line text that is cut with an ellipsis,
 * and a 32dp right strip holding a drawn close mark, all built in code inside one frame layout.
 * Callers set the content, colors and type before the view is attached. On attach,
 * onAttachedToWindow plays a 500ms grow-in and, if the type carries the auto-hide flag, schedules
 * autoHideTask. That task shrinks the strip away only when the top activity has the same class as
 * the view's context, and otherwise hides it at once. When the shrink ends, the view is hidden and
 * the CDP_NOTIFY space is queried again, so a waiting notification can be shown on the same
 * activity.
 */
package com.mpaas.cdp.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.alipay.mobile.antui.basic.AUFrameLayout;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.fatbundle.api.R;
import com.mpaas.cdp.impl.CdpAdvertisementServiceImpl;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.util.AdLog;
import com.mpaas.cdp.util.MicroServiceUtil;

public class APNotifyView extends AUFrameLayout {
    public AUTextView contentText;
    public AUImageView iconView;
    public APSelfDrawIconButton closeButton;

    /**
     * Posted from onAttachedToWindow. It does nothing if the view is no longer VISIBLE, for
     * example after the close strip was tapped.
     */
    public Runnable autoHideTask = new Runnable() {
        @Override
        public void run() {
            if (getVisibility() == View.VISIBLE) {
                // The value from get() is null-checked below, and the class comparison treats the
                // view's context as the activity that hosts it.
                Activity topActivity = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get();
                if(topActivity != null && topActivity.getClass().equals(getContext().getClass())){//只有通知所在的界面显示，自动隐藏才生效
                    startAnimation(hideAnimation);
                } else {
                    // Here the strip is hidden directly, so hideAnimation's listener does not run
                    // and checkHasMoreNotify is not called on this path.
                    APNotifyView.this.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * Bit flags from APAnnouncementView's style constants. setType stores it, and
     * onAttachedToWindow reads it.
     */
    public int notifyType;
    public int displaySeconds;
    public APAnnouncementView.UserBehaviorCallBack callBack;
    public static final String COLORNORMAL = "#801b1b11";

    public ScaleAnimation showAnimation;
    public ScaleAnimation hideAnimation;

    /**
     * Space code that checkHasMoreNotify queries for the next notification.
     */
    public static final String DEFAULT_NOTIFY_SPACECODE = "CDP_NOTIFY";

    public APNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public APNotifyView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * 初始化自己页面的通知
     */
    public void checkHasMoreNotify(){
        AdLog.d("checkHasMoreNotify");
        // The lookup goes through the interface, but the result is shown only through
        // CdpAdvertisementServiceImpl.showDynamicAdvertisement, which the instanceof check below
        // guards.
        final CdpAdvertisementService extServiceByInterface = MicroServiceUtil.getExtServiceByInterface(CdpAdvertisementService.class);
        if(extServiceByInterface == null){
            AdLog.w("cdpAdvertisementService == null");
            return;
        }
        extServiceByInterface.getSpaceInfoByCode(DEFAULT_NOTIFY_SPACECODE, null, false, new CdpAdvertisementService.IAdGetSingleSpaceInfoCallBack() {
            @Override
            public void onSuccess(final SpaceInfo info) {
                // A null info or an empty object list shows nothing, and onFail is ignored too.
                // The runnable casts getContext() to Activity, so the view must live directly in
                // an activity context.
                if(info != null && info.spaceObjectList != null && info.spaceObjectList.size() != 0 ){
                    ((Activity)getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(extServiceByInterface instanceof CdpAdvertisementServiceImpl){
                                ((CdpAdvertisementServiceImpl)extServiceByInterface).showDynamicAdvertisement((Activity)getContext(),info);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail() {}});
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 类型包含自动隐藏标志时，到时后执行隐藏动画
        if((notifyType & APAnnouncementView.STYLE_HIDE_AUTO) == APAnnouncementView.STYLE_HIDE_AUTO){
            // The delay is max(displaySeconds, 1) * 1000 minus 500ms, so the 500ms hide animation
            // ends at the stated time. For example, 3 gives 2500ms, and 0 or a negative value
            // gives 500ms.
            this.postDelayed(autoHideTask, ((displaySeconds <= 0 ? 1 : displaySeconds) * 1000)-500);
        }
        // The grow-in plays on every attach, whatever the type.
        startAnimation(showAnimation);
    }

    /**
     * 正常状态和按压状态设置对应的背景色
     */
    public void setBackgroundColor(int colorNormal, int colorPressed) {
        // The first matching state wins. Enabled views that are pressed or focused get
        // colorPressed, other enabled views get colorNormal, a disabled but focused view gets
        // colorPressed, and the empty set catches the rest with colorNormal.
        StateListDrawable drawable = new StateListDrawable();
        ColorDrawable normalDrawable = new ColorDrawable(colorNormal);
        ColorDrawable pressedDrawable = new ColorDrawable(colorPressed);
        drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedDrawable);
        drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, pressedDrawable);
        drawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        drawable.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
        drawable.addState(new int[]{}, normalDrawable);
        this.setBackgroundDrawable(drawable);
    }

    public void setCallBack(APAnnouncementView.UserBehaviorCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Hiding uses GONE, so the close mark takes no space, but its 32dp wrapper strip stays in the
     * layout either way.
     */
    public void setColseBtnVisable(boolean visable) {
        if (visable) {
            this.closeButton.setVisibility(View.VISIBLE);
        } else {
            this.closeButton.setVisibility(View.GONE);
        }
        // Without the button its strip takes no tap, so a tap there opens the notification.
        ((View) this.closeButton.getParent()).setClickable(visable);
    }

    /**
     * 设置文字信息
     */
    public void setContent(String text) {
        contentText.setText(text);
    }

    public void setContentColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // one without the leading '#'.
        contentText.setTextColor(Color.parseColor(color));
    }

    /**
     * 设置icon信息
     */
    public void setIcon(int icRes) {
        iconView.setImageResource(icRes);
    }

    /**
     * @param color like"#ADFFFFFF"
     */
    public void setRightIconColor(String color) {
        closeButton.setColor(Color.parseColor(color));
    }

    /**
     * 设置通知的展示样式
     */
    public void setType(int notifyType, int displaySeconds) {
        // The close flag takes effect now, while notifyType and displaySeconds are read only at
        // attach time. setType must therefore run before the view is attached for auto-hide to
        // apply.
        setColseBtnVisable((notifyType & APAnnouncementView.STYLE_HIDE_BY_CLICK_CLOSE) == APAnnouncementView.STYLE_HIDE_BY_CLICK_CLOSE);
        this.notifyType = notifyType;
        this.displaySeconds = displaySeconds;
    }

    private void initViews(Context context) {
        //icon
        iconView = new AUImageView(context);
        // The icon is 18dp square and sits 14dp from the left. The text's 42dp left margin clears
        // it: 14 + 18 = 32dp, plus a 10dp gap.
        FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 18), DensityUtil.dip2px(context, 18));
        iconLp.leftMargin = DensityUtil.dip2px(context, 14);
        iconLp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        iconView.setImageResource(R.drawable.mdefault_notice_icon);
        addView(iconView, iconLp);

        //content
        contentText = new AUTextView(context);

        FrameLayout.LayoutParams contentLp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentLp.leftMargin = DensityUtil.dip2px(context, 42);
        // The 32dp right margin matches the width of the close strip, so the text is cut before it
        // reaches the strip.
        contentLp.rightMargin = DensityUtil.dip2px(context, 32);
        contentLp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        contentText.setTextColor(Color.parseColor("#ffffff"));
        contentText.setTextSize(12);
        contentText.setSingleLine(true);
        contentText.setEllipsize(TextUtils.TruncateAt.END);
        addView(contentText, contentLp);

        //right close button
        FrameLayout rightLayout = new FrameLayout(context);
        // The close mark is drawn 8dp square, centered in a full-height 32dp wrapper, so the tap
        // area is much larger than the drawing.
        closeButton = new APSelfDrawIconButton(context);
        FrameLayout.LayoutParams closeLp = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 8));
        closeLp.gravity = Gravity.CENTER;
        closeButton.setColor(Color.WHITE);

        rightLayout.addView(closeButton, closeLp);

        LayoutParams rightLayoutLp = new LayoutParams(DensityUtil.dip2px(context, 32), LayoutParams.MATCH_PARENT);
        rightLayoutLp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        addView(rightLayout, rightLayoutLp);
        ((View) closeButton.getParent()).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing hides the view without the animation, so no further notification is
                // looked up from here.
                APNotifyView.this.setVisibility(View.GONE);
                if (callBack != null) {
                    callBack.onCloseButtonClick();
                }
            }
        });

        // Any tap that the right strip does not consume reports onJump. The strip itself stays
        // visible.
        this.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onJump();
                }
            }
        });

        // The ScaleAnimation arguments are fromX, toX, fromY, toY, with the pivot at the top-left
        // by default. Width stays full while height goes from 0 to 1 over 500ms, so the strip
        // unrolls downward from its top edge.
        showAnimation = new ScaleAnimation(1.0F, 1.0F, 0.0F, 1.0F);
        showAnimation.setDuration(500);
        // Mirror of the show animation, collapsing the height to 0. Its listener hides the view
        // and looks for the next notification.
        hideAnimation = new ScaleAnimation(1.0F, 1.0F, 1.0F, 0.0F);
        hideAnimation.setDuration(500);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                APNotifyView.this.setVisibility(GONE);
                checkHasMoreNotify();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

}
