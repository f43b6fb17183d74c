/*
 * Builds advertisement views from a SpaceInfo and places them in an Activity, either by inserting
 * them into the window's content hierarchy at a resolved AdPosition or by filling a host
 * CdpAdvertisementViewLogic container. The two showAD overloads are the entry points: they
 * validate the SpaceInfo, send launcher spaces, native layer templates and dialogs to their own
 * paths, wait for the H5 UC container when URL or HTML content is present, then build the view
 * with createAdView and hand it to a check step. deferIfNotReady can park a built view in
 * pendingInfoMap under pendingSessionID, which must be set beforehand; resumePending later shows
 * it, or a 30-second main-thread timeout drops it. Successful displays are reported through
 * AdSpaceBehaviorManager, and dialogRefs plus the lastPopup fields are static state shared by
 * every caller.
 */
package com.mpaas.cdp.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5UcReadyCallBack;
import com.alipay.mobile.h5container.service.H5Service;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.biz.log.AdBizLog;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.CdpAdvertisementViewLogic;
import com.mpaas.cdp.ui.layer.BtnLayer;
import com.mpaas.cdp.ui.layer.NormalLayer;
import com.mpaas.cdp.ui.layer.SpecialLayer;
import com.mpaas.cdp.ui.layer.StandardLayer;
import com.mpaas.cdp.ui.splash.NormalSplash;
import com.mpaas.cdp.util.AdLog;
import com.mpaas.cdp.util.MicroServiceUtil;
import com.mpaas.cdp.util.StatusBarUtil;
import com.mpaas.cdp.util.media.ImageFileType;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdHelper {

    /**
     * Written only by recordLastPopupAdInMainActivity, together with lastPopupView, and holds the
     * tab app id that was current when a main-screen popup view was recorded.
     */
    public static String lastPopupAppId;
    /**
     * Held weakly so that recording a popup does not keep the view, and through it the activity,
     * alive after the view is detached.
     */
    public static WeakReference<View> lastPopupView;

    /**
     * Key under which deferIfNotReady parks a view; callers must set it before a deferral can
     * happen. Because there is a single key, a second deferral under the same id replaces the
     * first parked entry in the map.
     */
    public static String pendingSessionID;
    /**
     * Concurrent map because entries are removed both by the main-thread timeout in
     * schedulePendingTimeout and by resumePending, which may be called from another thread.
     */
    public static Map<String, PendingInfo> pendingInfoMap = new ConcurrentHashMap<String, PendingInfo>();
    //动态切入的弹窗，按spaceCode保存以便移除
    public static Map<String, WeakReference<AUNoticeDialog>> dialogRefs = new HashMap<String, WeakReference<AUNoticeDialog>>();

    /**
     * resolvePosition maps location strings onto these values and each value picks one branch in
     * addDynamicAdView; the pit path passes a null position instead.
     */
    public enum AdPosition {
        below_actionbar, bottom_content, center_content, listview_header, full_screen, float_top
    }

    /**
     * 动态切入view
     * @param activity
     * @param spaceInfo
     * @param position
     * @param preDecodedImgMap
     * @return
     */
    public static View getAdView(Activity activity, SpaceInfo spaceInfo,
                                 AdPosition position, Map<String, Bitmap> preDecodedImgMap) {
        // Same result as createAdView; the UC-ready callbacks build their views through this name.
        return createAdView(activity, spaceInfo, position, preDecodedImgMap);
    }


    /**
     * A full-screen URL ad short-circuits to an H5 page; otherwise multiStyle picks the builder.
     * Callers must pass a SpaceInfo with a non-null multiStyle and, for full_screen, a non-empty
     * object list, as isValidSpaceInfo checks; an unknown style yields null.
     */
    public static View createAdView(Activity activity, SpaceInfo spaceInfo,
                                    AdPosition position, Map<String, Bitmap> preDecodedImgMap) {
        // Only the first space object is checked, and case-insensitively, so a first object of
        // type "url" also produces the full-screen H5 view. The pit path passes a null position,
        // so it never takes this branch.
        if (position == AdPosition.full_screen && "URL".equalsIgnoreCase(spaceInfo.spaceObjectList.get(0).contentType)) {
            return AdContent.getFullScreenH5(activity, spaceInfo);
        }
        View adView = null;
        // multiStyle is trimmed, so " LIST " still matches, but the comparison is case-sensitive,
        // unlike the contentType check above.
        if (TextUtils.equals(spaceInfo.multiStyle.trim(), "ROTATION")) {//轮训视图
            adView = AdContent.getRotationView(activity, spaceInfo, preDecodedImgMap);
        } else if (TextUtils.equals(spaceInfo.multiStyle.trim(), "LIST")) {//列表视图
            adView = AdContent.getListView(activity, spaceInfo, preDecodedImgMap);
        } else if (TextUtils.equals(spaceInfo.multiStyle.trim(), "ANNOUNCEMENT")) {//广播视图
            adView = AdContent.getAnnouncementView(activity, spaceInfo);
        } else if (TextUtils.equals(spaceInfo.multiStyle.trim(), "BANNER")) {//一图
            adView = AdContent.getBannerView(activity, spaceInfo, preDecodedImgMap);
        } else if (TextUtils.equals(spaceInfo.multiStyle.trim(), "NOTIFY")) {//角标一图
            adView = AdContent.getNotifyView(activity, spaceInfo);
        } else {
            // An unrecognised style leaves adView null, and every caller stops at that null view
            // without adding anything.
            AdBizLog.w(spaceInfo.spaceCode, "SHOW", "getAdView:illeagle spaceInfo.multiStyle:" + spaceInfo.multiStyle);
        }
        if (adView == null) {
            AdBizLog.w(spaceInfo.spaceCode, "SHOW", "show ad failed can not found ad type view");
        }
        return adView;
    }

    /**
     * 动态切入
     * @param activity
     * @param adView
     * @param spaceInfo
     * @param position
     * @return
     */
    public static boolean addAdViewToActivity(Activity activity, View adView,
                                              SpaceInfo spaceInfo, AdPosition position) {

        // Same result as addDynamicAdView; displayDynamicAdView calls through this name.
        return addDynamicAdView(activity, adView, spaceInfo, position);
    }

    /**
     * Inserts the view according to position and returns true only when something was actually
     * attached or the full-screen action ran. The spaceCode tag is used to find and replace the
     * view a previous show of the same space left behind, so repeated shows replace rather than
     * stack.
     */
    public static boolean addDynamicAdView(final Activity activity, final View adView, SpaceInfo spaceInfo,
                                           AdPosition position) {

        // Invalid arguments are logged under an empty space code when spaceInfo itself is null, so
        // the log call cannot fail here.
        if (activity == null || activity.isFinishing() ||
                adView == null || spaceInfo == null || position == null) {
            AdBizLog.w(spaceInfo == null ? "" : spaceInfo.spaceCode, "SHOW", "addDynamicAdView invaild param");
            return false;
        }

        boolean isSuccess = false;
        try {
            // android.R.id.content is the frame that hosts the activity's layout; every position
            // is placed inside or relative to it.
            ViewGroup contentParent = activity.findViewById(android.R.id.content);

            if (contentParent == null) {
                return false;
            }

            //查找存量广告view
            View oldAdView = contentParent.findViewWithTag(spaceInfo.spaceCode);
            // The lookup for the old view runs before this tag is set, so the new view can never
            // be mistaken for the old one. The list header, footer and bottom branches later move
            // the tag onto a wrapper instead.
            adView.setTag(spaceInfo.spaceCode);

            // Width is always match-parent; only height varies by style.
            final int width = RelativeLayout.LayoutParams.MATCH_PARENT;
            //默认高度为内容的高度
            int height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            // Announcement and notify styles get a fixed height taken from spaceInfo.height in dp
            // when it is positive, otherwise from DEFAULT_ANNOUNCE_HEIGHT. Every other style wraps
            // its content.
            if (TextUtils.equals(spaceInfo.multiStyle.trim(), "ANNOUNCEMENT") ||
                    TextUtils.equals(spaceInfo.multiStyle.trim(), "NOTIFY")) {//广播视图,默认36dp
                if (spaceInfo.height > 0) {
                    height = AdContent.dip2px(activity, spaceInfo.height);
                } else {
                    height = AdContent.dip2px(activity, AdContent.DEFAULT_ANNOUNCE_HEIGHT);
                }
            }
            // Hosts are tried in order: an H5 title bar tagged "h5_titlebar", then the parent of
            // the native title_bar_kernel, then a container tagged "h5_title_bar_tag" or
            // "title_bar_tag".
            if (position == AdPosition.below_actionbar) {//顶部
                //for h5
                ViewGroup h5Titlebar = contentParent.findViewWithTag(
                        "h5_titlebar");
                //h5容器优先采取直接设置到titlebar
                boolean bResult = false;
                // Inside the H5 title bar the ad sits at the bottom, with a top margin equal to
                // the title bar's current height on first insert. A replacement keeps the old ad's
                // margin instead of reading the height again.
                if (h5Titlebar != null) {
                    h5Titlebar.removeView(oldAdView);
                    FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(width,
                            height);
                    if(oldAdView == null) {
                        llp.topMargin = h5Titlebar.getHeight();
                    }else {
                        // This cast holds because the old view was added with FrameLayout params
                        // by this same branch.
                        FrameLayout.LayoutParams oldLp = (FrameLayout.LayoutParams) oldAdView.getLayoutParams();
                        llp.topMargin = oldLp.topMargin; //沿用存量广告的偏移量
                    }
                    llp.gravity = Gravity.BOTTOM;
                    h5Titlebar.addView(adView, llp);
                    // The title bar is forced visible because the ad now lives inside it.
                    h5Titlebar.setVisibility(View.VISIBLE);
                    bResult = true;
                }
                // for h5，上面判断是h5 容器就直接返回了
                if (h5Titlebar != null) {
                    // With an H5 title bar found, the method ends here whatever happened, so the
                    // native title bar paths below are never tried.
                    return bResult;
                }

                // Native title bar: the ad is added to the bar's parent with a BELOW rule. The
                // rule only takes effect when that parent lays children out as a RelativeLayout.
                if (activity.findViewById(R.id.title_bar_kernel) != null) {
                    ViewGroup container = activity.findViewById(R.id.title_bar_kernel);
                    ViewGroup parent = (ViewGroup) container.getParent();

                    // The old ad may have been moved to another container since it was added, so
                    // it is removed from the parent it actually has, not assumed to be a child of
                    // the title bar's parent.
                    if (oldAdView != null) {
                        if (oldAdView.getParent() == null) {
                            parent.removeView(oldAdView);
                        } else {
                            //从老view实际所在的父容器中移除
                            ((ViewGroup) oldAdView.getParent()).removeView(oldAdView);
                        }
                    }

                    RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(width, height);
                    llp.addRule(RelativeLayout.BELOW, container.getId());
                    parent.addView(adView, llp);
                } else {
                    // Fallback containers are found by tag; if neither exists, false is returned
                    // and nothing is added.
                    ViewGroup rlContainer = contentParent.findViewWithTag(
                            "h5_title_bar_tag");
                    if (rlContainer == null) {
                        rlContainer = contentParent.findViewWithTag(
                                "title_bar_tag");
                    }
                    if (rlContainer == null) {
                        return bResult;
                    }

                    rlContainer.removeView(oldAdView);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            width, height);
                    rlContainer.addView(adView, params);
                    // The container is made visible because the ad is its child and would stay
                    // hidden otherwise.
                    rlContainer.setVisibility(View.VISIBLE);
                }
            } else if (position == AdPosition.listview_header) {//listview头部

                //注意：这种情况不能使用findViewWithTag第一次添加有值，后面addHearView或者addFooter这个tag值还在就会上移
                ListView nListView = findListView(contentParent);
                // The ad is wrapped in a linear layout and the tag moves from the ad to the
                // wrapper, so the next show's findViewWithTag returns the wrapper, and
                // removeHeaderView then removes that whole wrapper.
                if (nListView != null) {
                    adView.setTag(null);
                    nListView.removeHeaderView(oldAdView);
                    // The header is added only when the list has no header left after the removal;
                    // if the list owns some other header, nothing is added and false is returned.
                    if (nListView.getHeaderViewsCount() == 0) {
                        AULinearLayout headLayout = new AULinearLayout(
                                activity);
                        LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
                                width, height);
                        headLayout.addView(adView, linParams);
                        headLayout.setTag(spaceInfo.spaceCode);
                        nListView.addHeaderView(headLayout);
                        isSuccess = true;
                    }
                }
                // Returns directly, so the shared success assignment at the end is skipped for
                // this branch.
                return isSuccess;
            } else if (position == AdPosition.center_content) {//listview尾部

                //注意：这种情况不能使用findViewWithTag第一次添加有值，后面addHearView或者addFooter这个tag值还在就会上移
                ListView nListView = findListView(contentParent);
                // CENTER and FOOTER locations both end up here and are placed as a list footer,
                // with the same wrapper and tag handling as the header branch.
                if (nListView != null) {
                    adView.setTag(null);
                    nListView.removeFooterView(oldAdView);
                    // As with headers, an existing unrelated footer blocks insertion and the
                    // method returns false.
                    if (nListView.getFooterViewsCount() == 0) {
                        AULinearLayout footLayout = new AULinearLayout(
                                activity);
                        LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
                                width, height);

                        footLayout.addView(adView, linParams);
                        footLayout.setTag(spaceInfo.spaceCode);
                        nListView.addFooterView(footLayout);
                        isSuccess = true;
                    }
                }
                return isSuccess;
            } else if (position == AdPosition.bottom_content) {//底部

                //position bottom
                RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(width, height);
                // The temporary RelativeLayout is added to the content frame with default params,
                // which for a frame fill it, so ALIGN_PARENT_BOTTOM pins the ad to the bottom of
                // the content area.
                llp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                //临时RelativeLayout居底部显示
                RelativeLayout tempViewGroup = new AURelativeLayout(activity);

                tempViewGroup.addView(adView, llp);

                adView.setTag(null);
                // The wrapper carries the tag so that a later show removes the whole wrapper from
                // the content frame.
                tempViewGroup.setTag(spaceInfo.spaceCode);

                contentParent.removeView(oldAdView);
                contentParent.addView(tempViewGroup);
            } else if (position == AdPosition.full_screen) {//全屏
                // With bizExtInfo startType "startApp", no view is added: the first object's
                // action is executed instead, and the method still reports success.
                SpaceObjectInfo soi = spaceInfo.spaceObjectList.get(0);
                if (soi.bizExtInfo != null && TextUtils.equals(soi.bizExtInfo.get("startType"), "startApp")) {
                    AdMisc.executeAction(spaceInfo, spaceInfo.spaceObjectList.get(0), spaceInfo.spaceObjectList.get(0).content);
                } else {
                    //直接铺满contentview
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    contentParent.removeView(oldAdView);
                    // Otherwise the ad covers the entire content frame, on top of the activity's
                    // own layout.
                    contentParent.addView(adView, params);
                }
            } else if (position == AdPosition.float_top) {//浮层
                // float_top overlays the ad at the top of the content frame, pushed down by a top
                // margin that clears the title bar.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, height);
                // The title bar is looked up by the native kernel id, then by "title_bar_tag",
                // and, only in an activity whose simple class name is "H5Activity", by
                // "h5_titlebar".
                View titleView = contentParent
                        .findViewById(R.id.title_bar_kernel);

                if (titleView == null) {
                    titleView = contentParent.findViewWithTag("title_bar_tag");
                }
                if (titleView == null && ("H5Activity".equals(activity.getClass()
                        .getSimpleName()))) {
                    try {
                        titleView = contentParent.findViewWithTag("h5_titlebar");
                    } catch (Exception e) {
                        AdLog.w("Adhelper.ShowAd findViewWithTag h5_titlebar error:" + e);
                    }
                }
                int titleGap = 0;
                // Without any title bar the float cannot be positioned, so false is returned.
                if (titleView == null) {
                    return isSuccess;
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    if (titleView.getParent() instanceof AUTitleBar) {
                        if (((AUTitleBar) titleView.getParent()).getVisibility() != View.VISIBLE) {
                            //父标题栏隐藏时不做处理
                        }
                    }
                    // In "H5Activity" the gap is computed, not measured: the status bar height
                    // when StatusBarUtil supports it, plus 48 dp.
                    if ("H5Activity".equals(activity.getClass().getSimpleName())) {
                        if (StatusBarUtil.isSupport()) {
                            titleGap += StatusBarUtil.getStatusBarHeight(activity);
                        }
                        titleGap += DensityUtil.dip2px(activity, 48);
                    } else {
                        // measure(0, 0) passes UNSPECIFIED for both dimensions, so
                        // getMeasuredHeight gives the bar's desired height even before it has been
                        // laid out.
                        titleView.measure(0, 0);
                        titleGap = titleView.getMeasuredHeight();
                    }
                }
                // Only the top margin is set, so the ad starts just under the title bar and spans
                // the full width.
                lp.setMargins(0, titleGap, 0, 0);
                lp.gravity = Gravity.TOP | Gravity.LEFT;
                contentParent.removeView(oldAdView);
                contentParent.addView(adView, lp);
            } else {
                return isSuccess;
            }
            // Reached by the native below_actionbar paths, bottom_content, full_screen and
            // float_top; the H5 title bar, list and early-failure paths return before this point.
            isSuccess = true;
        } catch (Exception e) {
            // Any exception while touching the hierarchy is logged and leaves the result false.
            AdLog.e("addDynamicAdView error", e);
        }
        return isSuccess;
    }

    /**
     * Returns true only with a non-null, non-empty object list and a non-null multiStyle. The
     * individual list entries and the content of multiStyle are not checked here; an unknown style
     * fails later in createAdView.
     */
    public static boolean isValidSpaceInfo(SpaceInfo spaceInfo) {
        if (spaceInfo == null) {
            return false;
        }
        if (spaceInfo.spaceObjectList == null) {
            return false;
        }

        if (spaceInfo.spaceObjectList.isEmpty()) {
            return false;
        }
        if (spaceInfo.multiStyle == null) {
            return false;
        }
        return true;
    }

    /**
     * Maps the trimmed location case-sensitively; an unknown or null location gives null, which
     * showAD rejects unless the space is a launcher space.
     */
    public static AdPosition resolvePosition(Activity activity, SpaceInfo spaceInfo) {
        AdPosition position = null;
        if (spaceInfo.location == null) {
            return position;
        }

        if (TextUtils.equals(spaceInfo.location.trim(), "TOP")) {//顶部
            // TOP is refused in the one activity class named here, returning null, so a TOP space
            // shown there proceeds only if it is a launcher space.
            if ("com.eg.android.AlipayGphone.AlipayLogin".equals(activity.getClass().getName())) {//首页不支持
                return position;
            } else {

                position = AdPosition.below_actionbar;

            }
        } else if (TextUtils.equals(spaceInfo.location.trim(), "LIST_HEADER")
                || TextUtils.equals(spaceInfo.location.trim(), "HEADER")) {//列表头部插入
            // LIST_HEADER and HEADER are aliases for the same list header insertion.
            position = AdPosition.listview_header;
        } else if (TextUtils.equals(spaceInfo.location.trim(), "BOTTOM")) {//底部
            position = AdPosition.bottom_content;
        } else if (TextUtils.equals(spaceInfo.location.trim(), "CENTER")
                || TextUtils.equals(spaceInfo.location.trim(), "FOOTER")) {
            //列表中间插入与列表尾部
            position = AdPosition.center_content;
        } else if (TextUtils.equals(spaceInfo.location.trim(), "FULL")) {
            // FULL gives full_screen, which showAD may still divert to a native template or dialog
            // before any view is built.
            position = AdPosition.full_screen;
        } else if (TextUtils.equals(spaceInfo.location.trim(), "FLOAT_TOP")) {
            position = AdPosition.float_top;
        }
        return position;
    }

    /**
     * 是否为启动页展位
     *
     * @param spaceInfo
     * @return
     */
    public static boolean isLauncherSpace(SpaceInfo spaceInfo) {
        // Adds a null guard around SpaceInfo.isLauncher, so a null space is never a launcher
        // space.
        if (spaceInfo == null) {
            return false;
        }
        if (!SpaceInfo.isLauncher(spaceInfo)) {
            return false;
        }
        return true;
    }

    /**
     * 动态切入广告入口
     * @param activity
     * @param spaceInfo
     * @param preDecodedImgMap
     * @param handler
     */
    public static void showAD(Activity activity, SpaceInfo spaceInfo, final Map<String, Bitmap> preDecodedImgMap,
                              final  CdpAdvertisementService.IAdEventHandler handler) {
        // The order of the checks below matters: launcher splash first, then native full-screen
        // templates, then dialogs, then URL/HTML content that waits for UC, and finally direct
        // rendering.
        if (activity == null || activity.isFinishing() || spaceInfo == null) {
            return;
        }

        if (!isValidSpaceInfo(spaceInfo)) {
            AdBizLog.w(spaceInfo.spaceCode, "SHOW", "动态切入渲染失败,展位下无有效广告 spaceCode:" + spaceInfo.spaceCode);
            return;
        }

        AdPosition position = resolvePosition(activity, spaceInfo);
        boolean isLauncherSpace = isLauncherSpace(spaceInfo);
        //如果不是支持的位置.或者不是启动页展位
        if (position == null && !isLauncherSpace) {
            AdBizLog.w(spaceInfo.spaceCode, "SHOW", "spaceInfo.location is illeagle:" + spaceInfo.location +
                    " spaceInfo.spaceCode:" + spaceInfo.spaceCode);
            return;
        }

        AdBizLog.w(spaceInfo.spaceCode, "SHOW", "动态切入ADHelper.showAD spaceInfo信息:" + spaceInfo.toString());
        // A launcher space always goes to the splash, even when its location also resolved to a
        // position.
        if (isLauncherSpace) {
            showStartPage(activity, spaceInfo, handler);
            return;
        }
        // Compared without trimming, unlike resolvePosition: a location of " FULL " resolves to
        // full_screen but skips both this native template branch and the dialog branch, falling
        // through to view building.
        if (TextUtils.equals(spaceInfo.location, "FULL")
                && TextUtils.equals(spaceInfo.multiStyle, "BANNER")
                && ("PIC_TEXT".equals(spaceInfo.spaceObjectList.get(0).contentType)
                    || "LOTTIE".equals(spaceInfo.spaceObjectList.get(0).contentType)
                    || "PIC".equals(spaceInfo.spaceObjectList.get(0).contentType))
            ) {
            showNativeTemplate(activity, spaceInfo);
            return;
        }
        //弹窗
        if (TextUtils.equals(spaceInfo.location, "FULL")
                && TextUtils.equals(spaceInfo.multiStyle, "BANNER")
                && "DIALOG".equals(spaceInfo.spaceObjectList.get(0).contentType)) {
            // A DIALOG first object is shown as a dialog, and no view is inserted into the
            // hierarchy.
            AdContent.showDialog(activity, spaceInfo, spaceInfo.spaceObjectList.get(0));
            return;
        }
        //当广告内容是URL或者HTML类型时,需要等待UC容器就绪
        if (hasUrlContent(spaceInfo) || hasHtmlContent(spaceInfo)) {
            //检测UC资源是否加载完成,异步回调
            H5Service h5Service = MicroServiceUtil.getExtServiceByInterface(H5Service.class);
            // Without the H5 service, URL or HTML ads are logged and not shown at all.
            if (h5Service == null) {
                AdBizLog.w(spaceInfo.spaceCode, "SHOW", "H5Service == null,error in showAD");
                return;
            }
            // The callback can arrive after the activity has finished; addDynamicAdView rejects a
            // finishing activity, so nothing is attached in that case.
            h5Service.ucIsReady(new H5UcReadyCallBack() {
                @Override
                public void usIsReady(boolean ready) {
                    if (ready) {
                        AdBizLog.w(spaceInfo.spaceCode, "SHOW", "ucIsReady " + spaceInfo.spaceCode);
                        View contentview = getAdView(activity, spaceInfo, position, preDecodedImgMap);
                        dispatchDynamicAdView(activity, spaceInfo, position, contentview);
                    } else {
                        AdBizLog.w(spaceInfo.spaceCode, "SHOW", "ucIsReady=false,uc容器加载失败 " + spaceInfo.spaceCode);
                    }
                }
            });
        } else {     //非URL或HTML类型不需要等待UC资源加载
            // Content that is neither URL nor HTML is built and checked at once on the calling
            // thread.
            View contentview = createAdView(activity, spaceInfo, position, preDecodedImgMap);
            checkAndDisplayDynamicAdView(activity, spaceInfo, position, contentview);
        }
    }

    //根据位置添加到不同的view
    public static void checkAndDisplayDynamicAdView(Activity activity, SpaceInfo spaceInfo, AdPosition position, View contentview) {
        // A null view means createAdView found no builder; the failure is logged and nothing is
        // shown.
        if (contentview == null) {
            AdBizLog.w(spaceInfo.spaceCode, "SHOW", "checkAndDisplayDynamicAdView adview==null");
            return;
        }
        // The dynamic path passes a null host container and a non-null position; resumePending
        // relies on that non-null position to pick displayDynamicAdView.
        if (deferIfNotReady(spaceInfo, contentview, activity, null, position)) {
            return;
        }
        displayDynamicAdView(activity, contentview, spaceInfo, position);
    }

    public static void dispatchDynamicAdView(Activity activity, SpaceInfo spaceInfo, AdPosition position, View contentview) {
        // Same as checkAndDisplayDynamicAdView; the UC-ready callback calls through this name.
        checkAndDisplayDynamicAdView(activity, spaceInfo, position, contentview);
    }

    public static void displayDynamicAdView(final Activity activity, final View contentview, final SpaceInfo spaceInfo, final AdPosition position) {
        // All view changes are posted to the UI thread, so this may be called from the UC callback
        // or from a resume on any thread. A resumed ad whose activity is gone is dropped.
        if (activity == null) {
            return;
        }
        // The show is reported only when the insertion actually succeeded, and with
        // isUpdateMetaInfo false, so it always counts as a space exposure.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean success = addAdViewToActivity(activity, contentview, spaceInfo, position);
                    if (success) {
                        reportShow(spaceInfo, false);
                    }
                } catch (Exception e) {
                    AdBizLog.e(spaceInfo.spaceCode, "SHOW", "displayDynamicAdView", e);
                }
            }
        });
    }

    public static void dispatchAdInViewLogic(Activity activity, CdpAdvertisementViewLogic logic, SpaceInfo spaceInfo, View contentview) {
        // Same as showAdInViewLogic; the UC-ready callback of the pit showAD calls through this
        // name.
        showAdInViewLogic(activity, logic, spaceInfo, contentview);
    }

    /**
     * 展示埋坑广告
     *
     * @param activity
     * @param logic
     * @param spaceInfo
     * @param contentview
     */
    public static void showAdInViewLogic(Activity activity, CdpAdvertisementViewLogic logic, SpaceInfo spaceInfo, View contentview) {
        // A null view clears the container and its lastShowSpaceInfo before reporting failure, so
        // the host never keeps a stale ad on screen.
        if (contentview == null) {
            logic.removeAllViews();
            logic.lastShowSpaceInfo = null;
            logic.returnShowResult(false);
            return;
        }
        // The pit path passes a null position, which is how resumePending later knows to resume
        // through displayAdInViewLogic.
        if (deferIfNotReady(spaceInfo, contentview, activity, logic, null)) {
            return;
        }
        displayAdInViewLogic(activity, logic, contentview, spaceInfo);
    }

    public static void displayAdInViewLogic(final Activity activity, final CdpAdvertisementViewLogic logic,
                                            final View contentview, final SpaceInfo spaceInfo) {
        // A missing activity, container or view is logged and reported as failure when a container
        // exists to report to.
        if (activity == null || activity.isFinishing() || logic == null || contentview == null) {
            AdBizLog.w(spaceInfo.spaceCode, "SHOW", "埋坑ADHelper.displayPitAdView param null " + spaceInfo.spaceCode);
            if (logic != null) {
                logic.returnShowResult(false);
            }
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // lastShowSpaceInfo is cleared first and set again only after the new view is
                // added, so showAD's "unchanged" check matches only data that was actually
                // displayed.
                logic.removeAllViews();
                logic.lastShowSpaceInfo = null;
                // Rotation views are added without params, so the container's default params
                // apply; this check ignores case while the other style checks do not.
                if ("ROTATION".equalsIgnoreCase(spaceInfo.multiStyle)) {
                    logic.addView(contentview);
                } else if (TextUtils.equals(spaceInfo.multiStyle.trim(), "ANNOUNCEMENT")) {//广播视图,默认36dp
                    int height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    if (spaceInfo.height > 0) {
                        height = AdContent.dip2px(activity, spaceInfo.height);
                    } else {
                        height = AdContent.dip2px(activity, AdContent.DEFAULT_ANNOUNCE_HEIGHT);
                    }
                    logic.addView(contentview, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
                } else {
                    logic.addView(contentview, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                }
                logic.setVisibility(View.VISIBLE);
                //设置当前显示的spaceInfo
                logic.lastShowSpaceInfo = spaceInfo;
                //这里进行上行通知
                reportShow(spaceInfo, true);
                // The host is told of success only after the view is attached and the exposure is
                // reported.
                logic.returnShowResult(true);
            }
        });
    }

    /**
     * Removes any earlier tagged view and dialog for this space, then builds one native layer
     * chosen by the first object's LAYER_TYPE. Nothing here keeps a reference to the layer object
     * it creates.
     */
    public static void showNativeTemplate(Activity activity, SpaceInfo spaceInfo) {
        if (activity == null || spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.size() <= 0) {
            AdLog.d("showNativeTemplate:param error");
            return;
        }
        ViewGroup contentParent = activity.findViewById(
                android.R.id.content);
        View oldAdView = contentParent.findViewWithTag(spaceInfo.spaceCode);
        if (oldAdView != null) {
            contentParent.removeView(oldAdView);
        }
        // Cleanup runs before the object is validated, so an invalid object still removes the
        // space's previous ad and dialog while showing nothing new.
        removeDialogs(spaceInfo.spaceCode);

        SpaceObjectInfo soi = spaceInfo.spaceObjectList.get(0);
        // Both a non-empty href URL and a LAYER_TYPE entry are required; a missing one logs and
        // shows nothing.
        if (TextUtils.isEmpty(soi.getHrefUrl()) || soi.bizExtInfo == null || soi.bizExtInfo.get("LAYER_TYPE") == null) {
            AdLog.d("showNativeTemplate:soi param null");
            return;
        }
        String showType = soi.bizExtInfo.get("LAYER_TYPE");

        if (TextUtils.equals(showType, "normal")) {
            new NormalLayer(activity, spaceInfo, soi);
        } else if (TextUtils.equals(showType, "button")) {
            new BtnLayer(activity, spaceInfo, soi);
        } else if (TextUtils.equals(showType, "special")) {
            new SpecialLayer(activity, spaceInfo, soi);
        } else if (TextUtils.equals(showType, "standard")) {
            new StandardLayer(activity, spaceInfo, soi);
        } else {
            // An unknown LAYER_TYPE such as "fancy" is logged, and no layer is created.
            AdLog.d("showNativeTemplate:type error");
        }
    }

    /**
     * Same cleanup and href/LAYER_TYPE checks as showNativeTemplate, but NormalSplash is always
     * used and the LAYER_TYPE value itself is ignored. The splash callbacks are forwarded to the
     * handler.
     */
    public static void showStartPage(Activity activity, SpaceInfo spaceInfo,
                                     final CdpAdvertisementService.IAdEventHandler handler) {
        if (activity == null || spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.size() <= 0) {
            AdBizLog.w(spaceInfo.spaceCode, "SHOW", "showStartPage:param error");
            return;
        }
        ViewGroup contentParent = activity.findViewById(
                android.R.id.content);
        View oldAdView = contentParent.findViewWithTag(spaceInfo.spaceCode);
        if (oldAdView != null) {
            contentParent.removeView(oldAdView);
        }
        removeDialogs(spaceInfo.spaceCode);

        SpaceObjectInfo soi = spaceInfo.spaceObjectList.get(0);
        if (TextUtils.isEmpty(soi.getHrefUrl()) || soi.bizExtInfo == null || soi.bizExtInfo.get("LAYER_TYPE") == null) {
            AdBizLog.w(spaceInfo.spaceCode, "SHOW", "showStartPage:soi param null");
            return;
        }
        new NormalSplash(activity, spaceInfo, soi).setSplashCallback(new NormalSplash.ISplashCallback() {
            @Override
            public void onClose(SpaceInfo spaceInfo) {
                // A null handler makes close and jump events no-ops rather than failures.
                if (handler == null) {
                    return;
                }
                handler.onClosed(spaceInfo);
            }

            @Override
            public void onJump(SpaceInfo spaceInfo) {
                if (handler != null) handler.onJump(spaceInfo);
            }
        });
    }

    /**
     * 首页弹窗展示前校验当前tab与顶部应用是否仍然匹配
     *
     * @param activity
     * @param spaceInfo
     * @return
     */
    public static boolean checkMainActivity(Activity activity, SpaceInfo spaceInfo) {
        // Only the two activity classes named here are checked; any other activity returns true.
        // For these, the current tab's app id must equal spaceInfo.appId, and the top running app
        // must have a non-empty id different from the one excluded here.
        if (TextUtils.equals("com.eg.android.AlipayGphone.AlipayLogin", activity.getClass().getName()) ||
                TextUtils.equals("com.alipay.mobile.quinox.LauncherActivity", activity.getClass().getName())) {
            String tab = AdMisc.getAppId(activity);
            if (TextUtils.isEmpty(tab) || !tab.equals(spaceInfo.appId)) {
                AdLog.w("checkMainActivity tab is changed," + spaceInfo.spaceCode + " tab:" + tab);
                return false;
            }
            // Any exception while asking the framework for the top app is treated as a mismatch,
            // and the popup is not allowed.
            try {
                MicroApplication topApp = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .findTopRunningApp();
                String topAppId = topApp != null ? topApp.getAppId() : null;
                AdLog.d("topAppid:" + topAppId);
                if (TextUtils.isEmpty(topAppId) || TextUtils.equals(topAppId, "20000992")) {
                    AdLog.w("checkMainActivity app is changed, curApp is " + topAppId + " " + spaceInfo.spaceCode);
                    return false;
                }
            } catch (Exception e) {
                AdLog.e("show popup ", e);
                return false;
            }
        }
        return true;
    }

    public static void recordLastPopupAdInMainActivity(Activity activity, View contentView) {
        // Records only in those same two activities and only when a tab id is available; otherwise
        // the previous record is kept.
        if ("com.eg.android.AlipayGphone.AlipayLogin".equals(activity.getClass().getName()) ||
                "com.alipay.mobile.quinox.LauncherActivity".equals(activity.getClass().getName())) {
            String tab = AdMisc.getAppId(activity);
            if (!TextUtils.isEmpty(tab)) {
                lastPopupAppId = tab;
                lastPopupView = new WeakReference<View>(contentView);
                AdLog.d("recordLastPopupAdInMainActivity " + tab);
            }
        }
    }

    /**
     * 移除动态切入的dialogs
     *
     * @param spaceCode
     */
    public static void removeDialogs(String spaceCode) {
        // The mapping is removed before the dialog is dismissed, so each registered dialog is
        // dismissed at most once through this path; a reference that was already cleared dismisses
        // nothing.
        WeakReference<AUNoticeDialog> dialogWeakReference = dialogRefs.remove(spaceCode);
        if (dialogWeakReference == null) {
            return;
        }
        AUNoticeDialog dialog = dialogWeakReference.get();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static void resumePending(String sessionID) {
        // Removing by id means a parked ad resumes at most once, and the later timeout then finds
        // nothing to drop.
        PendingInfo pendingInfo = pendingInfoMap.remove(sessionID);
        if (pendingInfo == null) {
            AdLog.w("resumePending info==null sessionID:" + sessionID);
            return;
        }
        AdLog.d("resumePending sessionID:" + sessionID);
        // A non-null position marks a dynamic insertion and null marks a pit container. If the
        // weak references were cleared, the display methods receive null and return without
        // showing anything.
        if (pendingInfo.position != null) {
            displayDynamicAdView(pendingInfo.activityRef.get(), pendingInfo.view, pendingInfo.spaceInfo, pendingInfo.position);
        } else {
            displayAdInViewLogic(pendingInfo.activityRef.get(), pendingInfo.logicRef.get(), pendingInfo.view, pendingInfo.spaceInfo);
        }
    }

    /**
     * Carries everything needed to finish a deferred display. The activity and host container are
     * held weakly so a parked ad does not keep them alive, while the view is held strongly until
     * it is resumed or times out.
     */
    public static class PendingInfo {
        public SpaceInfo spaceInfo;
        public WeakReference<Activity> activityRef;
        public WeakReference<CdpAdvertisementViewLogic> logicRef;
        public View view;
        public long timestamp;
        public AdPosition position;
    }

    /**
     * Depth-first search in child order that returns the first ListView found. For content →
     * LinearLayout[TextView, FrameLayout → ListView], it recurses into the LinearLayout, then the
     * FrameLayout, and returns that list; the loop condition ends the outer loop once a recursive
     * call found one.
     */
    public static ListView findListView(ViewGroup contentParent) {
        ListView nListView = null;
        int childCount = contentParent.getChildCount();
        for (int i = 0; i < childCount && nListView == null; i++) {
            View v = contentParent.getChildAt(i);
            if (v instanceof ListView) {
                nListView = (ListView) v;
                return nListView;
            } else if (v instanceof ViewGroup) {
                nListView = findListView((ViewGroup) v);
            }
        }
        return nListView;
    }

    //埋坑轮播且只有一个spaceobject时按AdShow反馈，其它情况按展位曝光上报
    public static void reportShowBehavior(SpaceInfo spaceInfo, boolean isUpdateMetaInfo) {
        // reportShow(space, false) always counts a space exposure. reportShow on a rotation space
        // with true sends "AdShow" feedback for its objectId when the space has exactly one
        // object, and reports nothing when it has, for example, three.
        if (!isUpdateMetaInfo || !TextUtils.equals(spaceInfo.multiStyle, "ROTATION")) {
            AdSpaceBehaviorManager.getInstance().onUserBehaviorShow(spaceInfo);
        } else {
            if (spaceInfo.spaceObjectList != null && spaceInfo.spaceObjectList.size() == 1) {
                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdShow",
                        spaceInfo.spaceCode, spaceInfo.spaceObjectList.get(0).objectId);
            }
        }

    }

    public static void reportShow(SpaceInfo spaceInfo, boolean isUpdateMetaInfo) {
        // Single reporting entry used by every display path.
        reportShowBehavior(spaceInfo, isUpdateMetaInfo);
    }

    public static boolean deferIfNotReady(SpaceInfo spaceInfo, View contentview, Activity activity,
                                          CdpAdvertisementViewLogic pitLayer, AdPosition position) {
        // Takes the first object unchecked, so the space must have a non-empty object list.
        SpaceObjectInfo spaceObjectInfo = spaceInfo.spaceObjectList.get(0);
        // Full-screen native content (PIC_TEXT, LOTTIE, PIC) and startApp actions are never
        // deferred.
        if (position == AdPosition.full_screen) {
            if ("PIC_TEXT".equals(spaceObjectInfo.contentType)
                    || "LOTTIE".equals(spaceObjectInfo.contentType)
                    || "PIC".equals(spaceObjectInfo.contentType)) {
                return false;
            }
            if (spaceObjectInfo.bizExtInfo != null && TextUtils.equals(spaceObjectInfo.bizExtInfo.get("startType"), "startApp")) {
                return false;
            }
        }
        if (contentview != null) {
            // Any URL or LOTTIE object defers the display; HTML content alone does not. For a pit
            // view with one URL object, the entry is parked under pendingSessionID, true is
            // returned, and the caller stops until resumePending runs.
            if (hasUrlContent(spaceInfo) || hasLottieContent(spaceInfo)) {
                PendingInfo pendingInfo = new PendingInfo();
                pendingInfo.activityRef = new WeakReference<Activity>(activity);
                pendingInfo.logicRef = new WeakReference<CdpAdvertisementViewLogic>(pitLayer);
                pendingInfo.view = contentview;
                pendingInfo.spaceInfo = spaceInfo;
                pendingInfo.position = position;
                pendingInfo.timestamp = System.currentTimeMillis();
                // An entry already stored under the same session id is replaced by this one.
                pendingInfoMap.put(pendingSessionID, pendingInfo);
                AdLog.d("pending show adView sessionID:" + pendingSessionID);
                // Each deferral starts its own timeout, which drops the entry if it has not been
                // resumed by then.
                schedulePendingTimeout(pendingSessionID);
                return true;
            }
        }
        return false;
    }

    public static void schedulePendingTimeout(final String sessionID) {
        // Posting to the main looper means the cleanup, including exiting the H5 page, runs on the
        // UI thread whatever thread scheduled it.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Removal here and in resumePending competes for the same key; whichever runs
                    // first wins, and the other finds null.
                    PendingInfo info = pendingInfoMap.remove(sessionID);
                    if (info != null) {
                        AdLog.w("remove timeout pending spaceinfo," + sessionID);

                        // When the parked view's tag is an H5Page, that page is exited so a
                        // dropped ad does not leave its page open.
                        if (info.view != null && info.view.getTag() instanceof H5Page) {
                            H5Page page = (H5Page) info.view.getTag();
                            page.exitPage();
                        }
                    }
                } catch (Exception e) {
                    AdLog.e(e);
                }
            }
        }, 30000);

    }

    public static boolean hasUrlContent(SpaceInfo spaceInfo) {
        // Scans every object and ignores null entries; the match is exact and case-sensitive,
        // unlike the first-object check in createAdView.
        for (SpaceObjectInfo info : spaceInfo.spaceObjectList) {
            if (info != null && "URL".equals(info.contentType)) {
                return true;
            }
        }

        return false;
    }

    public static boolean hasHtmlContent(SpaceInfo spaceInfo) {
        // Same scan for HTML objects; HTML makes showAD wait for UC but does not cause a deferral.
        for (SpaceObjectInfo info : spaceInfo.spaceObjectList) {
            if (info != null && "HTML".equals(info.contentType)) {
                return true;
            }
        }

        return false;
    }

    public static boolean hasLottieContent(SpaceInfo spaceInfo) {
        // Same scan for LOTTIE objects, used only by deferIfNotReady.
        for (SpaceObjectInfo info : spaceInfo.spaceObjectList) {
            if (info != null && "LOTTIE".equals(info.contentType)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only PIC objects with an href whose local file path is already cached are considered. A GIF
     * is stored under "isGif_" plus the URL with a null value so that it is not decoded here; any
     * other image is decoded and stored under its URL. Returns null for a null space or list, and
     * an empty map when nothing qualifies.
     */
    public static Map<String, Bitmap> preDecodeImgAd(SpaceInfo spaceInfo) {
        if (spaceInfo == null || spaceInfo.spaceObjectList == null) {
            return null;
        }
        Map<String, Bitmap> preDecodedImageMap = new HashMap<String, Bitmap>();
        for (SpaceObjectInfo info : spaceInfo.spaceObjectList) {
            if (info != null && TextUtils.equals(info.contentType, "PIC")
                    && !TextUtils.isEmpty(info.getHrefUrl())) {
                String imgPath = AdMisc.imageLocalPathCache.get(info.getHrefUrl());
                if (!TextUtils.isEmpty(imgPath)) {
                    try {
                        if (ImageFileType.isGif(new File(imgPath))) {
                            preDecodedImageMap.put("isGif_" + info.getHrefUrl(), null);
                            AdLog.d("preDecodeImgAd isGif " + info.getHrefUrl());
                            continue;
                        }
                        Bitmap bitmap = AdContent.decodeBitmap(new File(imgPath));
                        preDecodedImageMap.put(info.getHrefUrl(), bitmap);
                        AdLog.d("preDecodeImgAd " + info.getHrefUrl());
                    } catch (Exception e) {
                        AdLog.e("preDecodeImgAd", e);
                    }
                }
            }
        }
        return preDecodedImageMap;
    }

    public static void showAD(Activity activity, CdpAdvertisementViewLogic logic, SpaceInfo spaceInfo, final Map<String, Bitmap> preDecodedImgMap) {
        // Unusable arguments clear the container and report failure; the logic parameter itself
        // must be non-null here.
        if (activity == null || activity.isFinishing() || spaceInfo == null) {
            logic.removeAllViews();
            logic.lastShowSpaceInfo = null;
            logic.returnShowResult(false);
            return;
        }
        if (!isValidSpaceInfo(spaceInfo)) {
            logic.removeAllViews();
            logic.lastShowSpaceInfo = null;
            AdBizLog.w(spaceInfo.spaceCode, "SHOW", "埋坑渲染失败,展位下无有效广告 spaceCode:" + spaceInfo.spaceCode);
            logic.returnShowResult(false);
            return;
        }
        // The previous show is compared through SpaceInfo.equals; equal data is not rendered
        // again, but the exposure is still reported and success returned.
        SpaceInfo info = logic.lastShowSpaceInfo;

        if (info != null && info.equals(spaceInfo)) {
            AdBizLog.w(spaceInfo.spaceCode, "SHOW", "埋坑ADHelper.showAD spaceInfo数据未变,不重新渲染" + spaceInfo.spaceCode);
            reportShow(spaceInfo, true);
            logic.returnShowResult(true);

        } else {
            AdBizLog.w(spaceInfo.spaceCode, "SHOW", "埋坑ADHelper.showAD spaceInfo信息:" + spaceInfo.toString());
            //当广告内容是URL或者HTML类型时,需要等待UC容器就绪
            if (hasUrlContent(spaceInfo) || hasHtmlContent(spaceInfo)) {
                //检测UC资源是否加载完成,异步回调
                H5Service h5Service = MicroServiceUtil.getExtServiceByInterface(H5Service.class);
                // Without the H5 service, URL or HTML pit ads fail immediately and the host is
                // told.
                if (h5Service == null) {
                    AdLog.w("H5Service == null,error in showAD");
                    logic.returnShowResult(false);
                    return;
                }
                h5Service.ucIsReady(new H5UcReadyCallBack() {
                    @Override
                    public void usIsReady(boolean ready) {
                        if (ready) {
                            AdBizLog.w(spaceInfo.spaceCode, "SHOW", "ucIsReady " + spaceInfo.spaceCode);
                            // A null position is passed to the builders, so the full-screen H5
                            // branch of createAdView never applies to pit containers.
                            View contentview = getAdView(activity, spaceInfo, null, preDecodedImgMap);
                            dispatchAdInViewLogic(activity, logic, spaceInfo, contentview);
                        } else {
                            AdBizLog.w(spaceInfo.spaceCode, "SHOW", "ucIsReady=false,uc容器加载失败 " + spaceInfo.spaceCode);
                            // When UC is not ready the host receives failure, and its current
                            // views are left as they are.
                            logic.returnShowResult(false);
                        }
                    }
                });
            } else {     //非URL或HTML类型不需要等待UC资源加载
                // Content that is neither URL nor HTML is built and shown at once, still subject
                // to the LOTTIE deferral in showAdInViewLogic.
                View contentview = createAdView(activity, spaceInfo, null, preDecodedImgMap);
                showAdInViewLogic(activity, logic, spaceInfo, contentview);
            }
        }
    }

}
