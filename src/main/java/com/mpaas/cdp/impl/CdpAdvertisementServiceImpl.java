/*
 * Implements the ad service that ZApplication registers at start: it looks up spaces by code,
 * shows spaces on activities and web pages, and removes them again. A lookup reads the local space
 * store first. Only the missing or relocated codes go to AdExecutorService, and the server answer
 * is merged with the stored spaces before their pictures load. Showing a space always filters it,
 * checks the biz rule, loads and pre-decodes pictures on the calling worker thread, and only then
 * posts the view work to the UI thread. Shared state is the static instance set by the
 * constructor, the map of registered slot callbacks, and the weak web page map that the removal
 * methods use to exit pages.
 */
package com.mpaas.cdp.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Page;
import com.mpaas.cdp.biz.db.bean.SpaceInfoTable;
import com.mpaas.cdp.util.AdLog;

import java.lang.ref.WeakReference;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.biz.IAdDataChangeCallBack;
import com.mpaas.cdp.biz.IBizInternalService;
import com.mpaas.cdp.biz.db.AdDBCacheSingleton;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.biz.misc.SpaceLocalRuleHelper;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad service: spaces come from the local store first, else from the server; every answer is
 * filtered by the show rules. Work runs on the module's ordered queue, after the init sync.
 */
public class CdpAdvertisementServiceImpl implements CdpAdvertisementService, IBizInternalService {

    /**
     * Set by the constructor, so the most recently built object is the one getInstance returns.
     */
    private static CdpAdvertisementServiceImpl instance;

    /**
     * A concurrent map, so the update callback can iterate it while views register or unregister
     * without a ConcurrentModificationException.
     */
    private final Map<String, IAdDataChangeCallBack> advertisementViewCallBackMap = new ConcurrentHashMap<>();

    /**
     * ZApplication builds this once while registering the service, which also publishes it as the
     * static instance.
     */
    public CdpAdvertisementServiceImpl() {
        instance = this;
    }

    /**
     * The registered service, or null before the app created it.
     */
    public static CdpAdvertisementServiceImpl getInstance() {
        return instance;
    }

    @Override
    public void initialized(Map<String, String> extInfo, IAdGetSpaceInfoCallBack callBack) {
        // Passes the init info and the callback straight to the executor; no local state is
        // touched.
        AdExecutorService.getInstance().checkAndInitial(extInfo, callBack);
    }

    /**
     * The app gives no handler of its own, so the module runs every click action itself.
     */
    @Override
    public IAdActionExecutor getActionExecutor() {
        return null;
    }

    @Override
    public String getUserId() {
        // The user id is read from the logging context on each call, so it follows whichever user
        // that context currently holds.
        return LoggerFactory.getLogContext().getUserId();
    }

    @Override
    public void getSpaceInfoByCode(final String spaceCode, Map<String, String> extInfo, boolean immediately, final IAdGetSingleSpaceInfoCallBack callBack) {
        // Reuses the batch path with a one-element list, so the single lookup gets the same store,
        // location and server handling.
        batchGetSpaceInfoByCode(Collections.singletonList(spaceCode), extInfo, immediately, new IAdGetSpaceInfoCallBack() {
            @Override
            public void onSuccess(List<SpaceInfo> spaceInfoList) {
                for (SpaceInfo spaceInfo : spaceInfoList) {
                    // Null entries are skipped and case is ignored, so asking for "Home" matches a
                    // returned "HOME". A success list without that code still ends in onFail.
                    if (spaceInfo != null && spaceCode.equalsIgnoreCase(spaceInfo.spaceCode)) {
                        callBack.onSuccess(spaceInfo);
                        return;
                    }
                }
                callBack.onFail();
            }

            @Override
            public void onFail(List<String> requestList) {
                callBack.onFail();
            }
        });
    }

    /**
     * Stored spaces answer at once; the others, and a location-ruled space whose location moved,
     * are asked of the server (with the new ad code) and answered together with the stored ones.
     */
    @Override
    public void batchGetSpaceInfoByCode(final List<String> spaceCodeList, final Map<String, String> extInfo, final boolean immediately, final IAdGetSpaceInfoCallBack callBack) {
        // The store reads and the picture loads run on the executor instead of the caller's
        // thread.
        AdExecutorService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Final so that the server callback can merge it. It holds the filtered stored
                // spaces in request order.
                final List<SpaceInfo> cached = new ArrayList<>();
                List<String> missing = new ArrayList<>();
                // Starts as the caller's ext info. It is replaced by the result of setLbsInExtInfo
                // once for each relocated space.
                Map<String, String> queryExtInfo = extInfo;
                boolean relocated = false;
                for (String spaceCode : spaceCodeList) {
                    // A null result counts as not stored, so that code is asked of the server.
                    SpaceInfo spaceInfo = AdMisc.convert(AdDBCacheSingleton.getInstance().getSpaceInfoByCode(spaceCode));
                    // Only spaces with an LBS local rule check location. The location is read from
                    // the caller's extInfo, not from queryExtInfo.
                    if (spaceInfo != null && SpaceLocalRuleHelper.hasRule(spaceInfo.localRuleList, "LBS")) {
                        SpaceLocalRuleHelper.LBSInfo lbsInfo = SpaceLocalRuleHelper.getAdcode(extInfo);
                        // Dropping the stored copy forces a server query for this code that
                        // carries the new location.
                        if (SpaceLocalRuleHelper.isLocationChanged(spaceCode, lbsInfo)) {
                            queryExtInfo = SpaceLocalRuleHelper.setLbsInExtInfo(queryExtInfo, lbsInfo);
                            // This makes the server query immediate even when the caller passed
                            // immediately as false.
                            relocated = true;
                            spaceInfo = null;
                        }
                    }
                    if (spaceInfo == null) {
                        missing.add(spaceCode);
                    } else {
                        cached.add(AdMisc.filterSpaceInfo(spaceInfo));
                    }
                }
                // Example: codes A and B are both stored and have not moved. missing is empty, so
                // the callback gets [A, B] once the pictures load, and the server is never asked.
                if (missing.isEmpty()) {
                    callBack.onSuccess(loadRes(cached));
                    return;
                }
                // Example: A is stored and B is missing. The query asks only for [B], and the
                // answer is [A, B'].
                AdExecutorService.getInstance().batchQueryBySpaceCode(missing, queryExtInfo, immediately || relocated, new IAdGetSpaceInfoCallBack() {
                    @Override
                    public void onSuccess(List<SpaceInfo> spaceInfoList) {
                        // Stored spaces come first, followed by the server's spaces in the order
                        // the server returned them.
                        List<SpaceInfo> all = new ArrayList<>(cached);
                        all.addAll(spaceInfoList);
                        callBack.onSuccess(loadRes(all));
                    }

                    @Override
                    public void onFail(List<String> requestList) {
                        // On server failure the stored spaces still count as a success. Only when
                        // nothing was stored does the caller get onFail, and it gets the full
                        // requested list, not the failed subset.
                        if (cached.isEmpty()) {
                            callBack.onFail(spaceCodeList);
                        } else {
                            callBack.onSuccess(loadRes(cached));
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads the spaces' pictures through AdMisc.loadAdRes, which fills AdMisc's path cache. The
     * download blocks, so this runs on the ad executor.
     */
    private static List<SpaceInfo> loadRes(List<SpaceInfo> spaceInfoList) {
        // Returns the same list object, so callers can pass the result straight to onSuccess.
        for (SpaceInfo spaceInfo : spaceInfoList) {
            AdMisc.loadAdRes(spaceInfo);
        }
        return spaceInfoList;
    }

    public void registerAdvertisementViewCallBack(String key, IAdDataChangeCallBack callBack) {
        // Registering again under the same key replaces the earlier callback.
        advertisementViewCallBackMap.put(key, callBack);
    }

    public void unregisterAdvertisementViewCallBack(String key) {
        advertisementViewCallBackMap.remove(key);
    }

    @Override
    public Map<String, IAdDataChangeCallBack> getAdvertisementViewCallBackMap() {
        // Returns the live map, not a copy, so changes made through it decide which views an
        // update reaches.
        return advertisementViewCallBackMap;
    }

    @Override
    public boolean isMatchSpaceInfo(SpaceInfo spaceInfo, String appId, String viewId) {
        // Converts the space back to the stored row form so that the store's own matcher decides.
        return AdDBCacheSingleton.getInstance().matchSpaceInfo(AdMisc.convert(spaceInfo), appId, viewId);
    }

    /**
     * The web pages of the shown web ads, by their content view's hash code.
     */
    public final Map<Integer, WeakReference<H5Page>> h5PageMap = new ConcurrentHashMap<>();

    /**
     * The spaces whose app id and view id (the activity's class name) match the activity, each
     * filtered by the show rules and the activity's biz rule, then shown.
     */
    @Override
    public void checkAndShowAd(Activity activity) {
        // Finishing activities are skipped, so no ad is attached to a page that is closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Each matching stored space is shown on its own. showOnPage loads pictures before posting
        // to the UI thread, so this loop blocks its calling thread once for each space.
        for (SpaceInfoTable table : AdDBCacheSingleton.getInstance().getSpaceInfoOnPage(AdMisc.getAppId(activity), activity.getClass().getName())) {
            showOnPage(activity, AdMisc.convert(table));
        }
    }

    /**
     * A tapped splash runs its object's action; a closed one needs nothing more.
     */
    private final IAdEventHandler splashHandler = new IAdEventHandler() {
        @Override
        public void onClosed(SpaceInfo spaceInfo) {
        }

        @Override
        public void onJump(SpaceInfo spaceInfo) {
            // Only the first space object's action runs, using that object's own actionUrl.
            SpaceObjectInfo tapped = spaceInfo.spaceObjectList.get(0);
            AdMisc.executeAction(spaceInfo, tapped, tapped.actionUrl);
        }
    };

    private void showOnPage(final Activity activity, SpaceInfo spaceInfo) {
        // The steps run in order: filter, biz check on the filtered copy, picture load, then
        // pre-decode. The UI thread therefore only receives bitmaps that are ready to attach.
        final SpaceInfo filtered = AdMisc.filterSpaceInfo(spaceInfo);
        AdMisc.checkBizInfo(activity, filtered);
        AdMisc.loadAdRes(filtered);
        final Map<String, Bitmap> preDecoded = AdHelper.preDecodeImgAd(filtered);
        // Only the view work runs on the UI thread. The runnable holds the activity until it runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdHelper.showAD(activity, filtered, preDecoded, splashHandler);
            }
        });
    }

    /**
     * Shows the space in the activity where its location says; images are decoded off the UI thread.
     */
    public void showDynamicAdvertisement(final Activity activity, final SpaceInfo spaceInfo) {
        if (activity == null || spaceInfo == null) {
            return;
        }
        // showOnPage blocks on picture loads, so it is moved off the calling thread here through
        // the concurrent task path.
        AdExecutorService.getInstance().executeConcurrentTask(new Runnable() {
            @Override
            public void run() {
                showOnPage(activity, spaceInfo);
            }
        });
    }

    @Override
    public void checkAndShowAdInH5(Activity activity, ViewGroup rootView, String url, String h5Param) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Unlike checkAndShowAd, spaces are found by page url and h5Param, and a null result means
        // there is nothing to show.
        List<SpaceInfo> spaceInfos = AdDBCacheSingleton.getInstance().getSpaceInfoByUrl(url, h5Param);
        if (spaceInfos != null) {
            for (SpaceInfo spaceInfo : spaceInfos) {
                showOnPage(activity, spaceInfo);
            }
        }
    }

    /**
     * Asks the server for the space again; the slots showing it redraw, and the top page shows it
     * again if it is placed there.
     */
    public void updateAdvertisementBySpaceCode(final String spaceCode) {
        AdExecutorService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Forces a server query for this one code, with null ext info and immediately set
                // to true, and ignores any stored copy.
                AdExecutorService.getInstance().batchQueryBySpaceCode(Collections.singletonList(spaceCode), null, true, new IAdGetSpaceInfoCallBack() {
                    @Override
                    public void onSuccess(List<SpaceInfo> spaceInfoList) {
                        // Only the first returned space is used for the slots and for the top
                        // page.
                        SpaceInfo spaceInfo = loadRes(spaceInfoList).get(0);
                        for (Map.Entry<String, IAdDataChangeCallBack> entry : advertisementViewCallBackMap.entrySet()) {
                            // Example: for code "X", the keys "X+1" and "X+top" are notified but
                            // "XY+1" is not, because the "+" marks the end of the code.
                            if (entry.getKey().startsWith(spaceCode + "+")) {
                                entry.getValue().onChange(spaceInfo);
                            }
                        }
                        // get() can return null, which the next check handles.
                        Activity top = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get();
                        // The top page shows the space again only if the refreshed space matches
                        // that page's app id and class name.
                        if (top != null && isMatchSpaceInfo(spaceInfo, AdMisc.getAppId(top), top.getClass().getName())) {
                            showOnPage(top, spaceInfo);
                        }
                    }

                    @Override
                    public void onFail(List<String> requestList) {
                        // A failed refresh is only logged; registered slots keep their current
                        // data.
                        AdLog.w("updateAdvertisementBySpaceCode: no space " + spaceCode);
                    }
                });
            }
        });
    }

    /**
     * A closed announcement is not shown again from the page cache.
     */
    public void removeAnnouncement(String spaceCode) {
        // Only this map entry is removed; views that are already shown stay in place.
        AdDBCacheSingleton.getInstance().viewAnnouncementSpaceInfoMap.remove(spaceCode);
    }

    /**
     * Removes the ad view that holds the web page's view (the nearest parent tagged with a space
     * code), and exits the page.
     */
    public void removeAdviewByView(final View h5ContentView) {
        // Posted to the view, so the parent walk and the removal happen on that view's UI thread.
        h5ContentView.post(new Runnable() {
            @Override
            public void run() {
                View view = h5ContentView;
                // Walks up until it reaches a view with a String tag, or one whose parent is not a
                // ViewGroup. Example: a web view inside a FrameLayout inside a layout tagged "S1"
                // stops at the tagged layout.
                while (view.getParent() instanceof ViewGroup && !(view.getTag() instanceof String)) {
                    view = (View) view.getParent();
                }
                // Something is removed only when the walk stopped at a tagged view. If the walk
                // ran out of ViewGroup parents, nothing is removed, but the page still exits.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // The web page is looked up by the content view itself, not by the removed
                // ancestor.
                exitPage(h5ContentView);
            }
        });
    }

    /**
     * Removes the space's ad views from the top activity.
     */
    public void removeAdviewBySpaceCode(String spaceCode) {
        Activity top = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get();
        if (top != null) {
            removeADbySpaceCode(top, spaceCode);
        }
    }

    /**
     * Removes the views tagged with the space code from the activity's content, their web pages,
     * and the space's dialogs.
     */
    public void removeADbySpaceCode(final Activity activity, final String spaceCode) {
        // All view work runs on the activity's UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup content = activity.findViewById(android.R.id.content);
                View view;
                // Loops because several views can carry the same tag: each removal lets
                // findViewWithTag find the next one. A match without a ViewGroup parent ends the
                // loop.
                while (content != null && (view = content.findViewWithTag(spaceCode)) != null && view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                    exitPage(view);
                }
                // Dialogs are removed even when no view matched.
                AdHelper.removeDialogs(spaceCode);
            }
        });
    }

    private void exitPage(View view) {
        // Uses remove rather than get, so each key's page is exited at most once.
        WeakReference<H5Page> page = h5PageMap.remove(view.hashCode());
        // The weak reference may already be cleared, in which case nothing is exited.
        if (page != null && page.get() != null) {
            page.get().exitPage();
        }
    }
}
