/*
 * Announcement bar for an ad: a relative layout with a speaker icon on the left, a single-line
 * marquee text in the middle and an action icon on the right, optionally framed by top and bottom
 * divider lines. setAnnouncementType resets the colors and hides the bar, then shows it at once or
 * after a delay through showWithStyle. showWithStyle reads the style bit flags to set up the
 * action icon, auto-hide and a per-second countdown. Pending show, hide and countdown runnables
 * are posted on the view and cancelled on every restyle and on detach, and user actions are
 * reported through UserBehaviorCallBack.
 */
package com.mpaas.cdp.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.impl.AdContent;
import com.mpaas.cdp.util.AccessibilityUtil;
import com.mpaas.cdp.util.AdLog;
import com.mpaas.cdp.util.TimeUtil;

import java.util.HashMap;
import java.util.Map;

public class APAnnouncementView extends AURelativeLayout {

    /**
     * Style values are bit flags combined with |, and each is tested with (style & flag) == flag.
     * STYLE_HIDE_NONE is not tested anywhere in this class.
     */
    public static final int STYLE_HIDE_NONE = 0x01; // 0b00000001
    public static final int STYLE_HIDE_AUTO = 0x04; // 0b00000100
    public static final int STYLE_HIDE_BY_CLICK_CLOSE = 0x02; //0b00000010
    public static final int STYLE_HIDE_BY_CLICK = 0x08;
    /**
     * With this flag, the first #cdtime# in the announcement becomes a zero-padded seconds
     * counter.
     */
    public static final int STYLE_COUNT_DOWN = 0x20;
    public static final int STYLE_JUMP_ENABLE = 0x10;

    public AUTextView speakerIcon;
    public AUTextView contentText;
    public AUTextView actionIcon;

    public UserBehaviorCallBack callBack;
    public int style = STYLE_HIDE_BY_CLICK_CLOSE;
    /**
     * Measured in seconds, and used both as the auto-hide delay and as the countdown length.
     */
    public int hoverTime = 0;
    public boolean showDividedLine = true;

    public String announcement;
    /**
     * Set when setAnnouncementType runs, so a countdown shown after a delay already counts that
     * delay. Example: hoverTime 10 with a delay of 3000 ms first shows 7.
     */
    public long startTime;

    public static final String COLORNORMAL = "#FEFCEC";
    public static final String COLORPRESS = "#FEF7D5";

    /**
     * Shared by all instances and keyed by font file name, so each font asset is loaded once per
     * process; entries are not evicted.
     */
    public static Map<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

    public APAnnouncementView(Context context) {
        super(context);
        init();
    }

    public APAnnouncementView(Context context, boolean showDividedLine) {
        super(context);
        AdLog.d("APAnnouncementView showDividedLine:" + showDividedLine);
        // Must be assigned before init, which reads it to decide whether to add the divider lines;
        // the other constructors keep the default true.
        this.showDividedLine = showDividedLine;
        init();
    }

    public APAnnouncementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public APAnnouncementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, a delayed show, hide or countdown could run after the view has left its
        // window.
        cancelTasks();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only with the close flag does the action icon's touch delegate get adjusted, using the
        // bar's height for both sizes.
        if ((style & STYLE_HIDE_BY_CLICK_CLOSE) == STYLE_HIDE_BY_CLICK_CLOSE) {
            float height = b - t;
            AdMisc.adjustTouchDelegate(actionIcon, height, height);
        }
    }

    public interface UserBehaviorCallBack {
        /**
         * 关闭广告
         */
        void onCloseButtonClick();

        /**
         * 跳转
         */
        void onJump();

        /**
         * 自动消失
         */
        void onAutoHide();

    }

    /**
     * 设置公告内容
     *
     * @param announcement
     */
    public void setAnnouncement(String announcement) {
        // With STYLE_COUNT_DOWN this must be set before the show runs, because showWithStyle calls
        // replaceFirst on the stored text and uses it as a format template.
        contentText.setText(announcement);
        this.announcement = announcement;
    }

    /**
     * 设置公告显示样式
     *
     * @param style 显示样式
     * @see #STYLE_HIDE_NONE
     * @see #STYLE_HIDE_AUTO
     * @see #STYLE_HIDE_BY_CLICK
     */
    public void setAnnouncementType(int style, int hoverTime, int delay) {
        // Cancelling and hiding first keeps an earlier show, hide or countdown from firing on the
        // new style. The delay is in milliseconds, and zero or a negative value shows the bar at
        // once.
        cancelTasks();
        // The single-argument call replaces the pressed-state background set by init with a plain
        // color, so the bar no longer shades when pressed.
        this.setBackgroundColor(Color.parseColor(COLORNORMAL));
        contentText.setTextColor(0xFFF85800);
        actionIcon.setTextColor(0xFFF85800);
        actionIcon.postInvalidate();
        this.setVisibility(View.GONE);
        this.hoverTime = hoverTime;
        this.style = style;
        startTime = TimeUtil.currentTimeMillis();
        if (delay > 0) {
            postDelayed(delayedShowTask, delay);
        } else {
            showWithStyle(style, hoverTime);
        }
    }

    /**
     * A StateListDrawable uses the first state set that matches, in insertion order. Pressed or
     * focused while enabled uses pressColor, plain enabled uses normalColor, focused without
     * enabled uses pressColor, and the empty set catches everything else with normalColor.
     */
    public void setBackgroundColor(int normalColor, int pressColor) {
        //背景
        StateListDrawable stateListDrawable = new StateListDrawable();
        int[] pressStates = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        int[] enabledFocusedStates = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        int[] enabledStates = new int[]{android.R.attr.state_enabled};
        int[] focusedStates = new int[]{android.R.attr.state_focused};
        int[] emptyStates = new int[]{};

        ColorDrawable normalDrawable = new ColorDrawable(normalColor);
        ColorDrawable pressDrawable = new ColorDrawable(pressColor);
        stateListDrawable.addState(pressStates, pressDrawable);
        stateListDrawable.addState(enabledFocusedStates, pressDrawable);
        stateListDrawable.addState(enabledStates, normalDrawable);
        stateListDrawable.addState(focusedStates, pressDrawable);
        stateListDrawable.addState(emptyStates, normalDrawable);

        this.setBackgroundDrawable(stateListDrawable);
    }

    /**
     * 设置喇叭图标显示状态
     *
     * @param visibility
     */
    public void setSpeakerIconVisibility(int visibility) {
        if (speakerIcon != null) {
            speakerIcon.setVisibility(visibility);
        }
    }

    /**
     * 设置按钮前景色
     */
    public void setBtnColor(int color) {
        speakerIcon.setTextColor(color);
        actionIcon.setTextColor(color);
    }

    /**
     * 设置文案前景色
     */
    public void setTextColor(int clr) {
        contentText.setTextColor(clr);
    }

    /**
     * 设置文案省略方式
     */
    public void setTextEllipsize(TextUtils.TruncateAt ellipsize) {
        if (this.contentText != null && ellipsize != null) {
            this.contentText.setEllipsize(ellipsize);
        }
    }

    /**
     * 设置文案字体大小
     */
    public void setTextSize(double size) {
        if (this.contentText != null && size > 0) {
            this.contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) size);
        }
    }

    /**
     * 设置水平外间距
     */
    public void setHorizontalMargin(float leftDP, float rightDP) {
        // The left margin goes on the text inside its wrapper and the right margin on the action
        // icon, both converted from dp to pixels.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentText.getLayoutParams();
        if (lp != null) {
            lp.leftMargin = DensityUtil.dip2px(getContext(), leftDP);
        }
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) actionIcon.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.rightMargin = DensityUtil.dip2px(getContext(), rightDP);
        }
    }

    public void setContentEllipsize(TextUtils.TruncateAt ellipsize) {
        contentText.setEllipsize(ellipsize);
    }

    /**
     * 设置停留时间
     * @param hoverTime
     */
    public void setHoverTime(int hoverTime) {
        this.hoverTime = hoverTime;
    }

    public void setCallBack(UserBehaviorCallBack callBack) {
        this.callBack = callBack;
    }

    private void init() {
        createViews();
        // Pressed and focused states use COLORPRESS until setAnnouncementType swaps in a plain
        // color.
        this.setBackgroundColor(Color.parseColor(COLORNORMAL), Color.parseColor(COLORPRESS));
        if (showDividedLine) {
            addDividerLines();
        }
    }

    private void createViews() {
        speakerIcon = new AUTextView(getContext());
        // Fixed ids 801 and 802 let the text's RIGHT_OF and LEFT_OF rules place it between the two
        // icons.
        speakerIcon.setId(801);
        speakerIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        setIconFont(speakerIcon, "speaker", "\ue6dc");

        LayoutParams paramsForSpeakerIcon = new LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsForSpeakerIcon.addRule(ALIGN_PARENT_LEFT);
        paramsForSpeakerIcon.addRule(CENTER_VERTICAL);
        paramsForSpeakerIcon.leftMargin = DensityUtil.dip2px(getContext(), 14);
        paramsForSpeakerIcon.rightMargin = DensityUtil.dip2px(getContext(), 6);

        actionIcon = new AUTextView(getContext());
        actionIcon.setId(802);
        LayoutParams paramsForActionIcon = new LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsForActionIcon.addRule(ALIGN_PARENT_RIGHT);
        paramsForActionIcon.addRule(CENTER_VERTICAL);
        paramsForActionIcon.rightMargin = DensityUtil.dip2px(getContext(), 14);

        contentText = new AUTextView(getContext());
        LayoutParams paramsForContent = new LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsForContent.addRule(CENTER_VERTICAL);
        paramsForContent.addRule(RelativeLayout.RIGHT_OF, 801);
        paramsForContent.addRule(RelativeLayout.LEFT_OF, 802);
        paramsForContent.rightMargin = DensityUtil.dip2px(getContext(), 13);

        // A MARQUEE ellipsize only scrolls while the view is focused or selected; showWithStyle
        // also marks it selected.
        contentText.setFocusable(true);
        contentText.setFocusableInTouchMode(true);
        contentText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        contentText.setSingleLine();
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        AULinearLayout contentWrapper = new AULinearLayout(getContext());
        contentWrapper.addView(contentText, new LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(speakerIcon, paramsForSpeakerIcon);
        addView(actionIcon, paramsForActionIcon);
        addView(contentWrapper, paramsForContent);

        AccessibilityUtil.setDisable(speakerIcon);
        AccessibilityUtil.setDisable(actionIcon);
        // The action icon is made accessible again only by the close style in showWithStyle.
        AccessibilityUtil.setDisable(this);
    }

    private void addDividerLines() {
        // Each line spans the full width and is 1 pixel tall.
        View topLine = AdContent.getDividerLine(getContext());
        LayoutParams lpForTopline = new LayoutParams(
            LayoutParams.MATCH_PARENT, 1);
        lpForTopline.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(topLine, lpForTopline);

        View bottomLine = AdContent.getDividerLine(getContext());
        LayoutParams lpForBottomLine = new LayoutParams(
            LayoutParams.MATCH_PARENT, 1);
        lpForBottomLine.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(bottomLine, lpForBottomLine);
    }

    private void cancelTasks() {
        // Removing a runnable that is not posted has no effect, so this can run before every show
        // and on detach.
        removeCallbacks(autoHideTask);
        removeCallbacks(countDownTask);
        removeCallbacks(delayedShowTask);
    }

    private void showWithStyle(int style, int hoverTime) {
        // Called directly or from delayedShowTask, which passes the fields saved by
        // setAnnouncementType.
        cancelTasks();
        this.setVisibility(View.VISIBLE);
        this.hoverTime = hoverTime;
        this.style = style;
        // The action icon is hidden, with no click or screen-reader label of its own, then each
        // flag may show it again. Later flags overwrite the glyph, so with HIDE_BY_CLICK the arrow
        // replaces the close glyph while the close click listener stays.
        actionIcon.setVisibility(View.GONE);
        actionIcon.setOnClickListener(null);
        actionIcon.setClickable(false);
        AccessibilityUtil.setDisable(actionIcon);

        //点击整体跳转
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onJump();
                }
            }
        });

        if ((style & STYLE_JUMP_ENABLE) == STYLE_JUMP_ENABLE) {
            actionIcon.setVisibility(View.VISIBLE);
            setIconFont(actionIcon, "arrow", "\ue639");
            actionIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }
        if ((style & STYLE_HIDE_BY_CLICK_CLOSE) == STYLE_HIDE_BY_CLICK_CLOSE) {
            actionIcon.setVisibility(View.VISIBLE);
            setIconFont(actionIcon, "x", "\ue675");
            actionIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            // The close icon reports onCloseButtonClick first and then hides the bar.
            actionIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.onCloseButtonClick();
                    }
                    hide();
                }
            });
            AccessibilityUtil.setImportantForAccessibility(actionIcon);
            AccessibilityUtil.setContentDesc(actionIcon, "关闭按钮");
        }

        if ((style & STYLE_HIDE_BY_CLICK) == STYLE_HIDE_BY_CLICK) {
            actionIcon.setVisibility(View.VISIBLE);
            setIconFont(actionIcon, "arrow", "\ue639");
            actionIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }

        if ((style & STYLE_HIDE_AUTO) == STYLE_HIDE_AUTO) {
            // A negative hoverTime is treated as zero, so the hide is posted with no delay.
            // Example: hoverTime 5 posts the hide after 5000 ms.
            if (hoverTime < 0) {
                hoverTime = 0;
            }
            postDelayed(autoHideTask, hoverTime * 1000);
        }
        contentText.setSelected(true);
        contentText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        //自动滚动次数不限
        contentText.setMarqueeRepeatLimit(-1);

        //倒计时样式
        if ((style & STYLE_COUNT_DOWN) == STYLE_COUNT_DOWN) {
            // The padding width follows the number of digits in hoverTime: 120 gives %03d, 30
            // gives %02d and 5 gives %d. Only the first placeholder is replaced, and the
            // announcement field itself is overwritten, so a later show finds no #cdtime# and
            // keeps the earlier format.
            if (hoverTime / 100 > 0) {
                announcement = announcement.replaceFirst("#cdtime#", "%03d");
            } else if (hoverTime / 10 > 0) {
                announcement = announcement.replaceFirst("#cdtime#", "%02d");
            } else {
                announcement = announcement.replaceFirst("#cdtime#", "%d");
            }
            if (hoverTime > 0) {
                // startTime is normally set by setAnnouncementType; this fallback covers a show
                // with no earlier start.
                if (startTime <= 0) {
                    startTime = TimeUtil.currentTimeMillis();
                }
                if (startTime > 0) {
                    // The cast binds before the division, so elapsed milliseconds become an int
                    // and are then cut to whole seconds. Example: 2500 ms elapsed with hoverTime
                    // 10 gives delta 2 and shows 8.
                    int delta = (int) (TimeUtil.currentTimeMillis() - startTime) / 1000;

                    int deltatime = hoverTime - delta;    // 到结束时间的秒数
                    if (deltatime < 0) {
                        deltatime = 0;
                    }
                    contentText.setText(String.format(announcement, deltatime));
                    // 每秒刷新倒计时
                    postDelayed(countDownTask, 1000);
                }
            }
        }
    }

    public final void hide() {
        // First hides any view in the hosting activity whose id equals this view's hash code, then
        // this view. getContext() must be an Activity for the cast to succeed.
        View parent = ((Activity) getContext()).findViewById(this.hashCode());
        if (parent != null) {
            parent.setVisibility(View.GONE);
        }
        setVisibility(View.GONE);
    }

    public Runnable autoHideTask = new Runnable() {
        @Override
        public void run() {
            // onAutoHide is reported before hide, while the bar is still visible.
            if (callBack != null) {
                callBack.onAutoHide();
            }
            hide();
        }
    };

    public Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            // Time is measured from startTime on each tick, so a late tick skips a number rather
            // than drifting. The task reposts itself every second until zero and then hides
            // without calling any callback.
            int delta = (int) (TimeUtil.currentTimeMillis() - startTime) / 1000;
            int deltatime = hoverTime - delta;

            if (deltatime < 0) {
                deltatime = 0;
            }
            contentText.setText(String.format(announcement, deltatime));
            if (deltatime > 0) {
                postDelayed(this, 1000);
            } else {
                hide();
            }
        }
    };

    public Runnable delayedShowTask = new Runnable() {
        @Override
        public void run() {
            // Reads the fields when it runs, so a setHoverTime call made before it fires changes
            // the duration used.
            showWithStyle(style, hoverTime);
        }
    };

    private void setIconFont(TextView textView, String fontType, String typefaceFontStr) {
        // Loads iconfont/com.mpaas.cdp/<fontType>.ttf from the assets once and caches it. Any
        // failure, a missing asset included, is swallowed and leaves the text view unchanged.
        if (textView == null || StringUtils.isEmpty(fontType) || StringUtils.isEmpty(typefaceFontStr)) {
            return;
        }

        try {
            Typeface iconFontTypeFace;
            if (typefaceCache.get(fontType) == null) {

                iconFontTypeFace = Typeface.createFromAsset(getResources().getAssets(),
                    "iconfont/com.mpaas.cdp/" + fontType + ".ttf");
                typefaceCache.put(fontType, iconFontTypeFace);
            } else {
                iconFontTypeFace = typefaceCache.get(fontType);
            }

            if (iconFontTypeFace == null) {
                return;
            }
            textView.setTypeface(iconFontTypeFace);
            textView.setText(typefaceFontStr);
        } catch (Exception ignore) {

        }
    }

}
