/*
 * Keeps pending ad entries that wait for an H5 page to load before a paused ad is resumed.
 * register appends an Info to the shared static notifyList. postNotify feeds page-finished and
 * page-error events to each unfinished entry, matched by app id or exact URL, and prunes finished
 * ones. A local broadcast receiver, registered once when the class is initialized, handles
 * render-success notices matched by page token, app id or URL. Showing resumes the pending entry
 * in AdHelper by its resumeKey.
 */
package com.mpaas.cdp.trigger;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Page;
import com.mpaas.cdp.impl.AdHelper;
import com.mpaas.cdp.impl.CdpAdvertisementServiceImpl;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.util.AdLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class DelayShowWebViewTrigger {

    /**
     * Shared by register, postNotify and the broadcast receiver. Entries leave only when
     * postNotify meets them with finished set, so finished entries stay in the list until the next
     * page event.
     */
    public static List<Info> notifyList = new ArrayList<>();

    public static class Info {
        public String url;
        public boolean finished;
        public WeakReference<Activity> activityRef;
        public SpaceInfo spaceInfo;
        /**
         * Read only by handlePageEvent: when set, the first h5PageFinished only marks readyShown
         * and a second one shows the ad.
         */
        public boolean waitReady;
        /**
         * Shared by handlePageEvent and the broadcast receiver, so a ready signal from one source
         * and a later signal from the other together lead to the show.
         */
        public boolean readyShown;
        /**
         * Set by showWebAd; on a later page error it tells handlePageEvent to remove the ad
         * already added for the space.
         */
        public boolean viewShown;
        public String resumeKey;
        public boolean loadPageError;
        /**
         * Chooses matching by the page's appId parameter instead of by URL equality.
         */
        public boolean useAppId;
        public String appId;
        //for h5 render
        public String pageToken;
    }

    public static void showDelayedAd(final Info info) {
        showWebAd(info);
    }

    static {
        // Runs once when the class is first loaded, so the receiver is registered before the first
        // entry can be added.
        registerH5WaitBroadcast();
    }

    /**
     * Resumes whatever AdHelper holds under resumeKey and marks the entry shown. It does not set
     * finished, so callers must do that.
     */
    public static void showWebAd(final Info info) {
        AdHelper.resumePending(info.resumeKey);
        AdLog.d("DelayShowWebViewTrigger showWebAd " + info.resumeKey);
        info.viewShown = true;
    }

    public static void postNotify(String action, H5Page h5Page, String url) {
        // Ignored unless the action, page and URL are all present. The iterator's own remove is
        // used so that finished entries can be dropped while the list is being walked.
        if (!TextUtils.isEmpty(action) && h5Page != null && !TextUtils.isEmpty(url)) {
            Iterator<Info> it = notifyList.iterator();
            while (it.hasNext()) {
                Info info = it.next();
                if (!info.finished) {
                    notify(info, action, h5Page, url);
                } else {
                    AdLog.d("DelayShowWebViewTrigger remove invaild info " + info.spaceInfo.spaceCode);
                    it.remove();
                }
            }
        }
    }

    /**
     * Creates an entry with every flag false and appends it. Entries are not merged, so
     * registering the same resumeKey twice gives two separate entries.
     */
    public static void register(Activity activity, String url, SpaceInfo spaceInfo,
                                   boolean waitReady, String resumeKey, boolean useAppId,
                                   String appId,String pageToken) {
        Info info = new Info();
        info.resumeKey = resumeKey;
        info.activityRef = new WeakReference<>(activity);
        info.url = url;
        info.spaceInfo = spaceInfo;
        info.waitReady = waitReady;
        info.useAppId = useAppId;
        info.appId = appId;
        info.pageToken = pageToken;
        notifyList.add(info);
    }

    public static void notify(Info info, String action, H5Page h5Page, String url) {
        // With useAppId, the page's appId parameter must be non-empty and equal the entry's;
        // otherwise the event URL must equal the registered URL exactly, query and fragment
        // included.
        if (info.useAppId) {
            if (h5Page.getParams() != null) {
                String appId = h5Page.getParams().getString("appId");
                if (!TextUtils.isEmpty(appId) && appId.equals(info.appId)) {
                    handlePageEvent(info, action, url);
                }
            }
        } else {
            if (url.equals(info.url)) {
                handlePageEvent(info, action, url);
            }
        }

    }

    /**
     * An event for an entry whose activity is gone or finishing marks the entry finished without
     * showing anything. Example: with waitReady true, the first h5PageFinished only sets
     * readyShown and the second shows the ad and sets finished; with waitReady false, the first
     * one shows it.
     */
    public static void handlePageEvent(Info info, String action, String url) {
        if (info.activityRef != null) {
            Activity activity = info.activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                String spaceCode = info.spaceInfo.spaceCode;
                AdLog.d("DelayShowWebViewTrigger spaceCode:" + spaceCode + " action:" + action + " url:" + url);
                if ("h5PageFinished".equals(action)) {
                    if (info.loadPageError) {
                        AdLog.w("DelayShowWebViewTrigger H5_PAGE_FINISHED loadPageError=true,dont show view" + spaceCode);
                        info.finished = true;
                    } else {
                        if (info.waitReady && !info.readyShown) {
                            info.readyShown = true;
                            AdLog.d("H5_PAGE_FINISHED readyshow " + spaceCode);
                        } else {
                            showWebAd(info);
                            info.finished = true;
                        }
                    }
                } else if ("h5PageError".equals(action)) {
                    // An error removes the pending entry from AdHelper's map and removes the ad
                    // view only if it was already shown.
                    info.finished = true;
                    info.loadPageError = true;
                    AdHelper.pendingInfoMap.remove(info.resumeKey);
                    if (info.viewShown) {
                        AdLog.d("DelayShowWebViewTrigger H5_PAGE_ERROR removeView " + spaceCode);
                        if (CdpAdvertisementServiceImpl.getInstance() != null) {
                            CdpAdvertisementServiceImpl.getInstance().removeADbySpaceCode(activity, spaceCode);
                        }
                    }
                }
                // Reached for any other action too, which leaves the entry unchanged.
                return;
            }
        }
        AdLog.w("DelayShowWebViewTrigger checkShow:activity invaild");
        info.finished = true;
    }

    /**
     * Returns without registering when no manager is obtained. No reference to the receiver is
     * kept, so once registered it stays registered.
     */
    public static void registerH5WaitBroadcast() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
        if (lbm == null) {
            return;
        }
        IntentFilter filter = new IntentFilter("NEBULANOTIFY_CDPWebViewRenderSuccess");
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // For each entry, a non-empty cdpPageToken equal to the entry's token shows it at
                // once. Otherwise the entry must match by the appid or url extra; the first
                // matching broadcast then sets readyShown and the second shows it. An entry whose
                // token differs still falls through to the app-id or URL match.
                if (intent != null && intent.getExtras() != null) {
                    for (Info info : notifyList) {
                        if (!TextUtils.isEmpty(intent.getExtras().getString("cdpPageToken"))
                            && intent.getExtras().getString("cdpPageToken").equals(info.pageToken)){
                            AdLog.d("H5_PAGE_FINISHED broadcast, pageToken:" + info.pageToken);
                            showDelayedAd(info);
                            info.finished = true;
                            continue;
                        } else if (info.useAppId) {
                            String appId = (String) intent.getExtras().get("appid");
                            if (TextUtils.isEmpty(appId) || !appId.equals(info.appId)) {
                                AdLog.w("H5_PAGE_FINISHED broadcast:no h5appid");
                                continue;
                            }
                        } else {
                            String url = (String) intent.getExtras().get("url");
                            if (TextUtils.isEmpty(url) || !url.equals(info.url)) {
                                AdLog.w("H5_PAGE_FINISHED broadcast:no url");
                                continue;
                            }
                        }
                        if (!info.readyShown) {
                            info.readyShown = true;
                            AdLog.d("H5_PAGE_FINISHED broadcast readyshow " + info.spaceInfo.spaceCode);
                        } else {
                            AdLog.d("H5_PAGE_FINISHED broadcast show " + info.spaceInfo.spaceCode);
                            DelayShowWebViewTrigger.showDelayedAd(info);
                            info.finished = true;
                        }
                    }
                } else {
                    AdLog.w("H5_PAGE_FINISHED broadcast:no param");
                }
            }
        };
        lbm.registerReceiver(broadcastReceiver, filter);
        AdLog.d("DelayShowWebViewTrigger registerH5WaitBroadcast");
    }
}
