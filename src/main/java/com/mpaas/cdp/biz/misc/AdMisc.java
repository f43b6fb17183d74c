/*
 * Static helpers for an ad-space pipeline. They keep refresh and init state in the "com.mpaas.cdp"
 * preferences, filter and order a SpaceInfo's objects, download or look up cached media, convert a
 * SpaceInfo to and from its table row, and measure views. filterSpaceInfo chains the filters in a
 * fixed order: stored fatigue behaviors, then time, frequency and behavior checks, then priority
 * sort, max-count trim, default removal and template validation. The media helpers share a lazily
 * fetched MultimediaFileService and the imageLocalPathCache map. getLastVisibleBottom,
 * findLastView and getValidVisibleBottom share the static bottom and screenBottom fields, so the
 * first must set them before the others read them.
 */
package com.mpaas.cdp.biz.misc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.db.bean.SpaceInfoTable;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectBehavior;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.structure.SpaceRuleInfo;
import com.mpaas.cdp.util.AccessibilityUtil;
import com.mpaas.cdp.util.AdLog;
import com.mpaas.cdp.util.DevicePerformUtil;
import com.mpaas.cdp.util.NetUtil;
import com.mpaas.cdp.util.TimeUtil;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class AdMisc {

    /**
     * In seconds, so 300 means five minutes. isNeedUpdate compares it with a difference of whole
     * seconds.
     */
    public static final int UPDATE_TIME_LIMIT = 5 * 60;

    /**
     * 距上次更新超过 UPDATE_TIME_LIMIT 秒则需要更新
     */
    public static boolean isNeedUpdate() {
        // The current time is divided into seconds, so setUpdateTime must be given seconds, not
        // milliseconds. For example, a stored 1000 with now at 1301 gives 301 > 300, which is
        // true, while now at 1300 gives false. When nothing was ever stored, getUpdateTime returns
        // 0 and this is true.
        return (System.currentTimeMillis() / 1000 - getUpdateTime()) > UPDATE_TIME_LIMIT;
    }

    /**
     * Reads "mcdp_update_time" from the "com.mpaas.cdp" preferences and falls back to 0 when the
     * key was never written.
     */
    public static long getUpdateTime() {
        return SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "com.mpaas.cdp").getLong("mcdp_update_time", 0);
    }

    /**
     * Writes the timestamp that isNeedUpdate measures against and commits it right away. Pass
     * seconds, to match the division in isNeedUpdate.
     */
    public static void setUpdateTime(long updateTime) {
        APSharedPreferences sharedPreferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "com.mpaas.cdp");
        sharedPreferences.putLong("mcdp_update_time", updateTime);
        sharedPreferences.commit();
    }

    /**
     * True only when the "AdInitialed" flag is set and the user stored by setInitialed matches the
     * current user. For example, stored "A" with current "B" gives false even with the flag set.
     * When the environment reports an empty user id, the stored id is used in its place, so the
     * check reduces to the flag alone.
     */
    public static boolean isInitialed() {
        APSharedPreferences sharedPreferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "com.mpaas.cdp");
        String userId = sharedPreferences.getString("AdLastLoginUser", "");
        String currentUserId = MCdpApi.API.api().getEnvApi().userId();
        if (StringUtils.isEmpty(currentUserId)) {
            currentUserId = userId;
        }
        boolean initialed = sharedPreferences.getBoolean("AdInitialed", false);
        AdLog.d("isInitialed =" + initialed);
        return userId.equals(currentUserId) && initialed;
    }

    /**
     * Stores the current user id only when the flag becomes true. Setting false leaves the last
     * user in place, and isInitialed still fails on the flag.
     */
    public static void setInitialed(boolean initialed) {
        APSharedPreferences sharedPreferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "com.mpaas.cdp");
        sharedPreferences.putBoolean("AdInitialed", initialed);
        if (initialed) {
            sharedPreferences.putString("AdLastLoginUser", MCdpApi.API.api().getEnvApi().userId());
        }
        sharedPreferences.commit();
    }


    /**
     * Business key passed to the multimedia service when an object does not name its own.
     */
    public static final String MULTIMEDIA_PRELOAD_BIZ = "Promotion";

    /**
     * Uses the object's "ImageBusinessKey" extra when it is non-empty. It falls back to
     * MULTIMEDIA_PRELOAD_BIZ for a null object, null extras or an empty value.
     */
    public static String getMultimediaBiz(SpaceObjectInfo spaceObjectInfo) {
        String multimediaBiz = MULTIMEDIA_PRELOAD_BIZ;
        if (spaceObjectInfo != null && spaceObjectInfo.bizExtInfo != null && !TextUtils.isEmpty(spaceObjectInfo.bizExtInfo.get("ImageBusinessKey"))) {
            multimediaBiz = spaceObjectInfo.bizExtInfo.get("ImageBusinessKey");
        }
        return multimediaBiz;
    }

    /**
     * Returns the "LogBusinessKey" extra when present and non-empty, otherwise the caller's
     * default, which may itself be null.
     */
    public static String getMdapBizType(String defaultBizType, Map<String, String> extInfo) {
        if (extInfo != null && !TextUtils.isEmpty(extInfo.get("LogBusinessKey"))) {
            return extInfo.get("LogBusinessKey");
        }
        return defaultBizType;
    }

    /**
     * Tries three sources in order: a non-empty "AccessibilityLabel" extra, then the object's
     * non-empty content, then a fixed Chinese fallback label. Unlike setAccessibilityInfo, an
     * empty label is skipped here.
     */
    public static String getAccessibilityInfo(SpaceObjectInfo spaceObjectInfo) {
        if (spaceObjectInfo != null && spaceObjectInfo.bizExtInfo != null && !TextUtils.isEmpty(spaceObjectInfo.bizExtInfo.get("AccessibilityLabel"))) {
            return spaceObjectInfo.bizExtInfo.get("AccessibilityLabel");
        }
        if (spaceObjectInfo != null && StringUtils.isNotEmpty(spaceObjectInfo.content)) {
            return spaceObjectInfo.content;
        }
        return "推荐广告";
    }


    /**
     * Does more than test. When the "BuiltinImage" extra is "true", it rewrites the object into a
     * PIC ad that uses bundled asset paths. It also sets a background color, a 1080x427 size and a
     * fixed label, and replaces actionUrl when "BuiltinImageActionUrl" is set. It logs an event
     * and returns true. loadAdRes relies on this to keep an object whose downloads failed. Each
     * call reapplies the rewrite.
     */
    public static boolean isBuiltinImage(SpaceObjectInfo spaceObjectInfo) {
        if (spaceObjectInfo != null && spaceObjectInfo.bizExtInfo != null && TextUtils.equals(spaceObjectInfo.bizExtInfo.get("BuiltinImage"), "true")) {
            spaceObjectInfo.contentType = "PIC";
            spaceObjectInfo.setHrefUrl("cdp/x.jpg");
            spaceObjectInfo.bizExtInfo.put("MenuBackgroundImage", "cdp/s.jpg");
            spaceObjectInfo.bizExtInfo.put("MenuBackgroundColor", "181257");
            spaceObjectInfo.bizExtInfo.put("picWidth", "1080");
            spaceObjectInfo.bizExtInfo.put("picHeight", "427");
            spaceObjectInfo.bizExtInfo.put("AccessibilityLabel", "在一起，过福年，点击进入");
            if (!TextUtils.isEmpty(spaceObjectInfo.bizExtInfo.get("BuiltinImageActionUrl"))) {
                spaceObjectInfo.actionUrl = spaceObjectInfo.bizExtInfo.get("BuiltinImageActionUrl");
            }
            AdLog.w("use builtinImage " + spaceObjectInfo.objectId);
            MdapUtil.event("BuiltinImage", spaceObjectInfo.objectId, null, null);
            return true;
        }
        return false;
    }

    /**
     * A non-null AccessibilityLabel wins even when it is empty. Otherwise non-empty content is
     * used. With neither, AccessibilityUtil applies its default description. A null view is
     * ignored.
     */
    public static void setAccessibilityInfo(View spaceView, SpaceObjectInfo spaceObjectInfo) {
        if (spaceView == null) {
            return;
        }

        String accessibilityLabel = null;
        if (spaceObjectInfo != null && spaceObjectInfo.bizExtInfo != null) {
            accessibilityLabel = spaceObjectInfo.bizExtInfo.get("AccessibilityLabel");
        }
        if (accessibilityLabel != null) {
            AccessibilityUtil.setContentDesc(spaceView, accessibilityLabel);
            return;
        }

        if (spaceObjectInfo != null && StringUtils.isNotEmpty(spaceObjectInfo.content)) {
            AccessibilityUtil.setContentDesc(spaceView, spaceObjectInfo.content);
            return;
        }
        AccessibilityUtil.setDefaultContentDesc(spaceView);
    }


    public static final String CLOSE_NOTIFY_VIEW_ACTION = "com.eg.android.AlipayGphone.action.CDP_CLICK_NOTIFY_VIEW_ACTION";

    /**
     * Each adParams entry is added after spaceCode and adId, so a param with either of those keys
     * overwrites them. LocalBroadcastManager delivers only to receivers registered with it in this
     * process.
     */
    public static void onClickNotifyBroadcast(Activity topActivity, String spaceCode, String adId, Map<String, String> adParams) {
        Intent intent = new Intent(CLOSE_NOTIFY_VIEW_ACTION);
        intent.putExtra("spaceCode", spaceCode);
        intent.putExtra("adId", adId);
        if (adParams != null) {
            for (Map.Entry<String, String> entry : adParams.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        LocalBroadcastManager.getInstance(topActivity).sendBroadcast(intent);
        AdLog.d("onClickNotifyBroadcast :" + intent);

    }

    /**
     * An installed CdpAdvertisementService executor that intercepts the URL decides the result
     * first. Otherwise an empty URL returns -1, and a URL that does not start with "http" goes to
     * ActionExecutorUtils. Anything starting with "http", including https, opens in app "20000067"
     * with a title bar and no toolbar. Exceptions are logged, and the method still returns 1.
     */
    public static int executeAction(SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo, String actionUrl) {
        CdpAdvertisementService advertisementService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(CdpAdvertisementService.class.getName());
        if (advertisementService != null && advertisementService.getActionExecutor() != null
                && advertisementService.getActionExecutor().interceptAction(spaceInfo, spaceObjectInfo, actionUrl)) {
            return advertisementService.getActionExecutor().executeAction(spaceInfo, spaceObjectInfo, actionUrl);
        }
        if (StringUtils.isEmpty(actionUrl)) {
            return -1;
        }
        try {
            if (!actionUrl.startsWith("http")) {
                return ActionExecutorUtils.executeAction(spaceObjectInfo, actionUrl);
            }
            //网页链接用容器打开
            Bundle params = new Bundle();
            params.putBoolean("showToolBar", false);
            params.putBoolean("showTitleBar", true);
            params.putString("url", actionUrl);
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("", "20000067", params);
        } catch (Exception e) {
            AdLog.w(e);
        }
        return 1;
    }

    /**
     * A null list passes, and null entries are skipped. The lifetime and multi-day kinds fail once
     * showTimes <= hadShowedTimes, whatever the date. The monthly, weekly and daily kinds fail
     * only when behaviorUpdateTime also falls in the current period. For example,
     * CLOSE_EVERYDAY_TIMES with 3 of 3 shown passes if last updated yesterday and fails if updated
     * today. Other kinds are ignored, and the first failure stops the loop.
     */
    public static boolean isBehaviorPassed(String tag, List<SpaceObjectBehavior> behaviors) {
        if (behaviors == null) {
            return true;
        }

        boolean isSpaceFatigueRulePassed = true;
        for (SpaceObjectBehavior behavior : behaviors) {
            if (behavior == null) {
                continue;
            }
            if ("CLOSE_AFTER_TIMES".equals(behavior.behavior) || "CLOSE_AFTER_CLICK".equals(behavior.behavior) || "CLOSE_AFTER_CLOSE".equals(behavior.behavior)
                    || "CLOSE_MULTIDAYS_TIMES".equals(behavior.behavior) || "CLOSE_MULTIDAYS_CLICK".equals(behavior.behavior) || "CLOSE_MULTIDAYS_CLOSE".equals(behavior.behavior)) {
                if (behavior.showTimes <= behavior.hadShowedTimes) {
                    // 当前广告已经达到最大显示次数
                    isSpaceFatigueRulePassed = false;
                    break;
                }
            } else if ("CLOSE_EVERYMONTH_TIMES".equals(behavior.behavior) || "CLOSE_EVERYMONTH_CLICK".equals(behavior.behavior)) {
                if (behavior.showTimes <= behavior.hadShowedTimes && isThisMonth(behavior.behaviorUpdateTime)) {
                    // 当前广告已经达到最大显示次数
                    isSpaceFatigueRulePassed = false;
                    break;
                }
            } else if ("CLOSE_EVERYWEEK_TIMES".equals(behavior.behavior) || "CLOSE_EVERYWEEK_CLICK".equals(behavior.behavior)) {
                if (behavior.showTimes <= behavior.hadShowedTimes && isThisWeek(behavior.behaviorUpdateTime)) {
                    // 当前广告已经达到最大显示次数
                    isSpaceFatigueRulePassed = false;
                    break;
                }
            } else if ("CLOSE_EVERYDAY_TIMES".equals(behavior.behavior) || "CLOSE_EVERYDAY_CLICK".equals(behavior.behavior) || "CLOSE_EVERYDAY_CLOSE".equals(behavior.behavior)) {
                if (behavior.showTimes <= behavior.hadShowedTimes && isToday(behavior.behaviorUpdateTime)) {
                    // 当前广告已经达到最大显示次数
                    isSpaceFatigueRulePassed = false;
                    break;
                }
            }

        }

        // The tag is joined straight onto the text, with no separator.
        AdLog.d(tag + "isSpaceFatigueRulePassed(): " + isSpaceFatigueRulePassed);
        return isSpaceFatigueRulePassed;
    }


    /**
     * First rejects timestamps more than 7 whole days away in either direction, using abs and
     * truncating division. Only WEEK_OF_YEAR is compared, not the year, so this guard keeps a
     * matching week number from a different year from counting. With Monday as the first day, a
     * Sunday and the following Monday are one day apart but give false.
     */
    public static boolean isThisWeek(long dateMillis) {
        long curTime = TimeUtil.currentTimeMillis();
        long timeInter = Math.abs(curTime - dateMillis);
        long day = timeInter / 1000 / 60 / 60 / 24;

        if (day > 7) {
            return false;
        }
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        //设置从一周哪一天开始
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTimeInMillis(dateMillis);
        int week = calendar.get(Calendar.WEEK_OF_YEAR);
        calendar.setTimeInMillis(curTime);
        int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        return (week == currentWeek);
    }


    /**
     * Formats both instants as "yyyy-MM" in the default time zone, so the year takes part and the
     * same month of another year does not match. A new formatter is built on each call because
     * SimpleDateFormat instances are not meant to be shared across threads.
     */
    public static boolean isThisMonth(long dateMillis) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        String dateStr = df.format(dateMillis);
        String curDateStr = df.format(TimeUtil.currentTimeMillis());
        return dateStr.equals(curDateStr);
    }

    /**
     * Same approach at day level: both instants are formatted as "yyyy-MM-dd" in the default time
     * zone and the strings compared.
     */
    public static boolean isToday(long dateMillis) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String dateStr = df.format(dateMillis);
        String curDateStr = df.format(TimeUtil.currentTimeMillis());
        return dateStr.equals(curDateStr);
    }

    public static String getAppId(Activity activity) {
        return AppIdHelper.getAppId(activity);
    }


    /**
     * Scans the objects in list order and returns the first non-null value stored under key in any
     * bizExtInfo. Returns null for a null space, an empty key, a null list or no match.
     */
    public static String findValueInSpaceMap(SpaceInfo spaceInfo, String key) {
        if (spaceInfo == null || StringUtils.isEmpty(key)) {
            return null;
        }
        if (spaceInfo.spaceObjectList != null) {
            for (SpaceObjectInfo objectInfo : spaceInfo.spaceObjectList) {
                if (objectInfo == null) {
                    continue;
                }
                if (objectInfo.bizExtInfo != null && objectInfo.bizExtInfo.get(key) != null) {
                    return objectInfo.bizExtInfo.get(key);
                }
            }
        }
        return null;
    }

    /**
     * Stops at the first PIC object. The match is case-sensitive here, while saveDataPretreatment
     * uses equalsIgnoreCase.
     */
    public static boolean isContainPicAd(SpaceInfo spaceInfo) {
        for (SpaceObjectInfo objectInfo : spaceInfo.spaceObjectList) {
            if (objectInfo != null && "PIC".equals(objectInfo.contentType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for a null or empty list. Otherwise every object's comma-separated
     * extraImageUrl entries must be found in the media cache, and for PIC objects so must the
     * non-empty href and short image. Any miss returns false at once. An exception during the
     * extra-image check is logged, and that object's extra images then count as present. Each hit
     * also fills imageLocalPathCache through queryCacheFile.
     */
    public static boolean isResCached(SpaceInfo spaceInfo) {
        if (spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty()) {
            return false;
        }

        for (SpaceObjectInfo spaceObjectInfo : spaceInfo.spaceObjectList) {
            if (spaceObjectInfo == null) {
                continue;
            }

            try {
                if (spaceObjectInfo.bizExtInfo != null && spaceObjectInfo.bizExtInfo.get("extraImageUrl") != null) {
                    // With "a,,b" the empty middle segment is skipped below, so only "a" and "b"
                    // are looked up.
                    String[] extraImgUrlArray = spaceObjectInfo.bizExtInfo.get("extraImageUrl").split(",");
                    boolean rspSuccess = true;
                    for (String extraImgUrl : extraImgUrlArray) {
                        if (TextUtils.isEmpty(extraImgUrl)) {
                            continue;
                        }
                        String filePath = queryCacheFile(extraImgUrl);

                        if (TextUtils.isEmpty(filePath)) {
                            rspSuccess = false;
                            break;
                        }
                    }
                    if (!rspSuccess) {
                        AdLog.w("isResCached fail " + spaceObjectInfo.objectId);
                        return false;
                    }
                }
            } catch (Exception e) {
                AdLog.e(e);
            }

            // The content type match is case-sensitive, so "pic" is not checked here.
            if (TextUtils.equals(spaceObjectInfo.contentType, "PIC")) {

                if (!TextUtils.isEmpty(spaceObjectInfo.getHrefUrl())) {
                    String filePath = queryCacheFile(spaceObjectInfo.getHrefUrl());
                    if (TextUtils.isEmpty(filePath)) {
                        AdLog.w("isResCached fail " + spaceObjectInfo.objectId);
                        return false;
                    }
                }

                if (!TextUtils.isEmpty(spaceObjectInfo.getShortImgUrl())) {
                    String filePath = queryCacheFile(spaceObjectInfo.getShortImgUrl());
                    if (TextUtils.isEmpty(filePath)) {
                        AdLog.w("isResCached fail " + spaceObjectInfo.objectId);
                        return false;
                    }
                }
            } else if (TextUtils.equals(spaceObjectInfo.contentType, "LOTTIE")) {
                AdLog.w("不支持LOTTIE");
            }
        }

        return true;
    }


    /**
     * Runs only when localRuleList holds a "PRELOAD" rule. For each object it queues async
     * downloads of the extra images and, for PIC objects, the href and short image. It does not
     * wait for them, and their results are only logged. Nothing is removed here; loadAdRes is the
     * path that drops failed objects.
     */
    public static void saveDataPretreatment(SpaceInfo spaceInfo) {
        if (spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty()) {
            return;
        }
        boolean preLoad = SpaceLocalRuleHelper.hasRule(spaceInfo.localRuleList, "PRELOAD");
        if (!preLoad) {
            return;
        }


        for (SpaceObjectInfo objectInfo : spaceInfo.spaceObjectList) {
            if (objectInfo == null) {
                continue;
            }

            // Checked per object. On a mobile network an object is skipped unless its extras
            // contain "UrgentPreload", and the key's presence is enough, whatever its value.
            boolean isMobile = NetUtil.isMobile();
            if (isMobile && (objectInfo.bizExtInfo == null || !objectInfo.bizExtInfo.containsKey("UrgentPreload"))) {
                //移动网络下不能预加载文件
                AdLog.w("preload isMobile:" + isMobile + ",cancel");
                continue;
            }

            String multimediaBiz = getMultimediaBiz(objectInfo);
            if (objectInfo.bizExtInfo != null && objectInfo.bizExtInfo.get("extraImageUrl") != null) {
                String[] extraImgUrlArray = objectInfo.bizExtInfo.get("extraImageUrl").split(",");
                for (String extraImgUrl : extraImgUrlArray) {
                    // Empty segments are dropped inside loadMedia. These downloads are async, and
                    // the shared callback only logs.
                    loadMedia(extraImgUrl, multimediaBiz, asyncFileDownCallback);
                }
            }

            // Case-insensitive here, unlike isResCached and loadAdRes.
            if ("PIC".equalsIgnoreCase(objectInfo.contentType)) {
                //主图预加载
                if (StringUtils.isNotEmpty(objectInfo.getHrefUrl())) {
                    loadMedia(objectInfo.getHrefUrl(), multimediaBiz, asyncFileDownCallback);
                }
                //小图预加载
                if (StringUtils.isNotEmpty(objectInfo.getShortImgUrl())) {
                    loadMedia(objectInfo.getShortImgUrl(), multimediaBiz, asyncFileDownCallback);
                }
            } else if ("LOTTIE".equalsIgnoreCase(objectInfo.contentType)) {
                AdLog.w("不支持LOTTIE");
                continue;
            }
        }

    }

    /**
     * Shared by loadMedia, loadMediaSync and queryCacheFile. Each looks it up from the
     * micro-application context only while it is null, so the first lookup is reused afterwards.
     * Because it is public, any code can assign it, and a non-null value is used as is.
     */
    public static MultimediaFileService multimediaFileService;

    /**
     * Ignores an empty cloud id. Otherwise it queues a download with the given callback and
     * business key and returns without a result. Completion arrives only through the callback.
     */
    public static void loadMedia(String cloudId, String biz, APFileDownCallback downCallback) {
        if (StringUtils.isEmpty(cloudId)) {
            return;
        }
        if (multimediaFileService == null) {
            multimediaFileService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(MultimediaFileService.class.getName());
        }
        multimediaFileService.downLoad(cloudId, downCallback, biz);

        AdLog.d("loadMeida " + cloudId);
    }


    /**
     * One shared instance for fire-and-forget downloads. It only logs errors and completions, so
     * no caller learns the outcome from it.
     */
    public static APFileDownCallback asyncFileDownCallback = new APFileDownCallback() {

        @Override
        public void onDownloadStart(APMultimediaTaskModel taskModel) {

        }

        @Override
        public void onDownloadError(APMultimediaTaskModel taskModel, APFileDownloadRsp rsp) {
            AdLog.w("asyncFileDownCallback onDownloadError " + rsp);
        }

        @Override
        public void onDownloadProgress(APMultimediaTaskModel taskModel, int percentage, long currentSize, long totalSize) {

        }

        @Override
        public void onDownloadBatchProgress(APMultimediaTaskModel taskModel, int currentFileIndex, int totalFileCount, long currentFileBytes, long totalFileBytes) {

        }

        @Override
        public void onDownloadFinished(APMultimediaTaskModel taskModel, APFileDownloadRsp rsp) {
            AdLog.d("asyncFileDownCallback onDownloadFinished " + rsp);
        }
    };

    /**
     * Captures the response of one synchronous download. loadMediaSync creates a fresh instance
     * per call and reads mRsp after downLoadSync returns, so responses from different downloads
     * never share a holder.
     */
    public static class AdAPFileDownCallback implements APFileDownCallback {
        /**
         * Set by onDownloadFinished or onDownloadError. If neither is called, the getter returns
         * null.
         */
        public APFileDownloadRsp mRsp;

        public APFileDownloadRsp getAPFileDownloadRsp() {
            return mRsp;
        }

        @Override
        public void onDownloadStart(APMultimediaTaskModel taskModel) {

        }

        @Override
        public void onDownloadError(APMultimediaTaskModel taskModel, APFileDownloadRsp rsp) {
            mRsp = rsp;
            AdLog.d("syncFileDownCallback onDownloadError " + rsp);
        }

        @Override
        public void onDownloadProgress(APMultimediaTaskModel taskModel, int percentage, long currentSize, long totalSize) {
        }

        @Override
        public void onDownloadBatchProgress(APMultimediaTaskModel taskModel, int currentFileIndex, int totalFileCount, long currentFileBytes, long totalFileBytes) {
        }

        @Override
        public void onDownloadFinished(APMultimediaTaskModel taskModel, APFileDownloadRsp rsp) {
            mRsp = rsp;
            AdLog.d("syncFileDownCallback onDownloadFinished " + rsp);
        }
    }

    /**
     * Same as the three-argument form with no MD5, so the request carries no MD5 value.
     */
    public static APFileDownloadRsp loadMediaSync(String cloudId, String biz) {
        return loadMediaSync(cloudId, biz, null);
    }

    /**
     * Builds a request with the cloud id and, when given, an MD5, then downloads synchronously and
     * takes the response the callback captured. It returns null for an empty id or when no
     * callback fired. loadAdRes treats null as a pass, since it only checks retCode on a non-null
     * response. A retCode of 0 with a save path records the path in imageLocalPathCache.
     */
    public static APFileDownloadRsp loadMediaSync(String cloudId, String biz, String md5) {
        if (StringUtils.isEmpty(cloudId)) {
            return null;
        }
        if (multimediaFileService == null) {
            multimediaFileService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(MultimediaFileService.class.getName());
        }
        APFileReq fileReq = new APFileReq();
        fileReq.setCloudId(cloudId);
        if (!TextUtils.isEmpty(md5)) {
            fileReq.setMd5(md5);
            AdLog.d("loadMeidaSync setmd5:" + md5);
        }

        APFileDownloadRsp downloadRsp;
        try {
            AdAPFileDownCallback syncFileDownCallback = new AdAPFileDownCallback();
            multimediaFileService.downLoadSync(fileReq, syncFileDownCallback, biz);
            downloadRsp = syncFileDownCallback.getAPFileDownloadRsp();
        } catch (Exception e) {
            AdLog.e("loadMeidaSync error", e);
            // A synthetic response with retCode 1 lets callers that test getRetCode() != 0 treat a
            // thrown exception as a failed download.
            downloadRsp = new APFileDownloadRsp();
            downloadRsp.setRetCode(1);
        }
        AdLog.d("loadMeidaSync " + cloudId);
        if (downloadRsp != null && downloadRsp.getRetCode() == 0 && downloadRsp.getFileReq() != null && downloadRsp.getFileReq().getSavePath() != null) {
            imageLocalPathCache.put(cloudId, downloadRsp.getFileReq().getSavePath());
            AdLog.d("loadMeidaSync save path" + downloadRsp.getFileReq().getSavePath());
        } else if (downloadRsp != null && downloadRsp.getRetCode() == 4) {
            // 文件 md5 校验失败
            MdapUtil.onHomeDecorationError("101", "url", cloudId);
            AdLog.w("loadMeidaSync CODE_ERR_FILE_MD5_WRONG " + cloudId);
        }

        return downloadRsp;
    }

    /**
     * Maps a cloud id to its local file path. It is filled by loadMediaSync and queryCacheFile and
     * may be written from executor threads.
     */
    public static Map<String, String> imageLocalPathCache = new ConcurrentHashMap<>();

    /**
     * Returns the cached path only when the service reports success. A successful query with a
     * null path returns null and caches nothing. An empty id, a failed query or an exception also
     * return null.
     */
    public static String queryCacheFile(String cloudId) {
        if (StringUtils.isEmpty(cloudId)) {
            return null;
        }
        if (multimediaFileService == null) {
            multimediaFileService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(MultimediaFileService.class.getName());
        }
        try {
            APFileQueryResult queryResult = multimediaFileService.queryCacheFile(cloudId);
            if (queryResult != null && queryResult.success) {
                AdLog.d("queryCacheFile " + queryResult.path);
                if (queryResult.path != null) {
                    imageLocalPathCache.put(cloudId, queryResult.path);
                }
                return queryResult.path;
            }
        } catch (Exception e) {
            AdLog.e("queryCacheFile", e);
        }
        return null;
    }


    /**
     * Returns null for a null key, a null space or null extInfo, otherwise the map's value, which
     * may be null.
     */
    public static String getValueInSpaceExtInfo(SpaceInfo spaceInfo, String key) {
        if (key == null || spaceInfo == null) {
            return null;
        }
        if (spaceInfo.extInfo != null) {
            return spaceInfo.extInfo.get(key);
        }
        return null;
    }


    /**
     * True only when extInfo has "LOWERDEVICE_SENSITIVE" equal to "true" and
     * DevicePerformUtil.getDeviceLevel() returns 1. That case also reports an event. Any other
     * level, or a missing or different flag, gives false.
     */
    public static boolean playOnPoorDevice(SpaceInfo spaceInfo) {
        if (spaceInfo != null && TextUtils.equals(getValueInSpaceExtInfo(spaceInfo, "LOWERDEVICE_SENSITIVE"), "true")) {
            int code = DevicePerformUtil.getDeviceLevel();
            if (code == 1) {
                MdapUtil.event("LOWERDEVICE_SENSITIVE", null, spaceInfo.spaceCode, null);
                AdLog.d("playOnPoorDevice " + spaceInfo.spaceCode);
                return true;
            }
        }
        return false;
    }

    /**
     * Resets bottom and stores the visible frame's bottom in screenBottom before the walk, because
     * getValidVisibleBottom compares each view against it. findLastView then raises bottom to the
     * largest valid view bottom along its path. If none counted, bottom falls back to
     * screenBottom. For example, a frame of 60..2000 with a last view ending at 1500 returns 1440.
     * If every view ends at 2000, the result is 1940.
     */
    public static int getLastVisibleBottom(Activity topActivity) {
        bottom = 0;
        ViewGroup contentView = topActivity.findViewById(android.R.id.content);
        Rect visibleFrame = new Rect();
        topActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        screenBottom = visibleFrame.bottom;

        View lastView = findLastView(contentView);
        if (bottom == 0) {
            bottom = screenBottom;
        }
        int height = AdMisc.bottom - visibleFrame.top;
        AdLog.d(lastView + " bottom :" + bottom + " location[1]:" + bottom + " outRect.top" + visibleFrame.top);
        return height;
    }


    /**
     * Scratch state for a single getLastVisibleBottom call. Calling findLastView directly reuses
     * whatever values the last call left here.
     */
    public static int bottom = 0;
    public static int screenBottom = 0;

    //反向搜索
    public static View findLastView(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();
            if (childCount == 0) {
                bottom = Math.max(bottom, getValidVisibleBottom(view));
                return view;
            } else {//有子View
                View child = null;
                int i = childCount - 1;
                for (; i >= 0; i--) {
                    child = group.getChildAt(i);
                    if (child.getHeight() != 0) {
                        break;
                    }
                }

                // The countdown leaves i at -1 only when every child had zero height, so the group
                // itself is then the last view.
                if (-1 == i) {//可见的子view均不存在
                    bottom = Math.max(bottom, getValidVisibleBottom(view));
                    return view;
                } else {
                    bottom = Math.max(bottom, getValidVisibleBottom(child));
                    return findLastView(child);
                }
            }
        } else {
            //非viewgroup 已经找到底view
            bottom = Math.max(bottom, getValidVisibleBottom(view));
            return view;
        }
    }

    /**
     * Bottom is the view's y position in the window plus its height. A view ending exactly at
     * screenBottom returns 0, so it cannot raise bottom, and a screen-filling container does not
     * hide the content above it.
     */
    public static int getValidVisibleBottom(View view) {
        AdLog.d(String.valueOf(view));
        int viewBottom = getLocationInWindowBottom(view) + view.getHeight();
        AdLog.w("bottom:" + viewBottom + " screenBottom:" + screenBottom);

        if (viewBottom == screenBottom) {
            //与屏幕底部重合的view视为无效，按0处理
            return 0;
        }
        return viewBottom;
    }

    /**
     * Returns only the y coordinate of the view's top-left corner in window coordinates.
     */
    public static int getLocationInWindowBottom(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }


    /**
     * Grows the view's hit rect, taken in parent coordinates, evenly on both sides until it
     * reaches at least height by width. For example, a 40 px tall rect with height 100 gains 30 px
     * above and below. An odd gap of 59 gives 29 per side because of the int cast, so the result
     * is 1 px short. It reads the current layout bounds.
     */
    public static void adjustTouchDelegate(View topBannerTouchView, float height, float width) {
        Rect rect = new Rect();
        topBannerTouchView.getHitRect(rect);
        if (rect.height() < height) {
            int offsetCloseY = (int) ((height - rect.height()) / 2);
            rect.top -= offsetCloseY;
            rect.bottom += offsetCloseY;
        }
        if (rect.width() < width) {
            int offsetCloseX = (int) ((width - rect.width()) / 2);
            rect.left -= offsetCloseX;
            rect.right += offsetCloseX;
        }

        TouchDelegate touchDelegate = new TouchDelegate(rect, topBannerTouchView);

        // The delegate is installed only when the parent is a View, and it replaces any delegate
        // that parent already had.
        if (View.class.isInstance(topBannerTouchView.getParent())) {
            ((View) topBannerTouchView.getParent()).setTouchDelegate(touchDelegate);
        }
    }

    /**
     * Copies the scalar fields, mapping androidViewId to viewId, and stores the object list, local
     * rules and extInfo as JSON strings. Each serialization has its own try, so a failure there is
     * logged and leaves only that column unset. Returns null for null input.
     */
    public static SpaceInfoTable convert(SpaceInfo spaceInfo) {
        if (spaceInfo == null) {
            return null;
        }
        AdLog.d("AdMisc.convert spaceInfo -> spaceInfoTable called" + spaceInfo);
        SpaceInfoTable outTable = new SpaceInfoTable();
        outTable.appId = spaceInfo.appId;
        outTable.rotationTime = spaceInfo.rotationTime;

        outTable.reqRpcTime = spaceInfo.reqRpcTime;

        outTable.height = spaceInfo.height;
        outTable.location = spaceInfo.location;
        outTable.spaceCode = spaceInfo.spaceCode;
        outTable.modifyTime = spaceInfo.modifyTime;
        outTable.displayMaxCount = spaceInfo.displayMaxCount;
        outTable.close = spaceInfo.close;
        outTable.viewId = spaceInfo.androidViewId;
        outTable.h5ViewId = spaceInfo.h5ViewId;
        outTable.multiStyle = spaceInfo.multiStyle;

        try {
            outTable.spaceObjectList = JSON.toJSONString(spaceInfo.spaceObjectList);

        } catch (Exception e) {
            AdLog.e(e);
        }

        try {
            outTable.localRuleList = JSON.toJSONString(spaceInfo.localRuleList);
        } catch (Exception e) {
            AdLog.e(e);
        }

        try {
            outTable.extInfo = JSON.toJSONString(spaceInfo.extInfo);
        } catch (Exception e) {
            AdLog.e(e);
        }
        return outTable;

    }

    /**
     * Reverses convert(SpaceInfo): it maps viewId back to androidViewId and parses the three JSON
     * columns. A parse failure is logged per column, and that field keeps its value from the new
     * SpaceInfo.
     */
    public static SpaceInfo convert(SpaceInfoTable spaceTable) {
        if (spaceTable == null) {
            return null;
        }
        AdLog.d("AdMisc.convert spaceInfoTable -> spaceInfo called " + spaceTable);
        SpaceInfo outinfo = new SpaceInfo();
        outinfo.appId = spaceTable.appId;
        outinfo.reqRpcTime = spaceTable.reqRpcTime;
        outinfo.rotationTime = spaceTable.rotationTime;
        outinfo.height = spaceTable.height;
        outinfo.location = spaceTable.location;
        outinfo.spaceCode = spaceTable.spaceCode;
        outinfo.modifyTime = spaceTable.modifyTime;
        outinfo.displayMaxCount = spaceTable.displayMaxCount;
        outinfo.close = spaceTable.close;
        outinfo.androidViewId = spaceTable.viewId;
        outinfo.h5ViewId = spaceTable.h5ViewId;
        outinfo.multiStyle = spaceTable.multiStyle;

        try {
            outinfo.spaceObjectList = JSON.parseArray(spaceTable.spaceObjectList, SpaceObjectInfo.class);
        } catch (Exception e) {
            AdLog.e(e);
        }

        try {
            outinfo.localRuleList = JSON.parseArray(spaceTable.localRuleList, SpaceRuleInfo.class);
        } catch (Exception e) {
            AdLog.e(e);
        }

        try {
            outinfo.extInfo = JSON.parseObject(spaceTable.extInfo, new TypeReference<Map<String, String>>() {
            });
        } catch (Exception e) {
            AdLog.e(e);
        }

        return outinfo;
    }


    /**
     * Runs loadAdRes on AdExecutorService, so spaceInfo.spaceObjectList may be changed on that
     * executor's thread after this returns.
     */
    public static void tryToLoadRes(final SpaceInfo spaceInfo) {
        AdExecutorService.getInstance().executeCallback(new Runnable() {
            @Override
            public void run() {
                loadAdRes(spaceInfo);
            }
        });
    }

    /**
     * Downloads each object's media synchronously and removes an object when a download reports a
     * non-zero retCode. The exception is an object that isBuiltinImage rewrites, which stays with
     * its bundled assets. Extra images stop at the first failure and skip the PIC checks. A failed
     * href removes the object and skips its short image. LOTTIE objects are only logged.
     */
    public static void loadAdRes(SpaceInfo spaceInfo) {
        if (spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty()) {
            return;
        }

        Iterator<SpaceObjectInfo> iterator = spaceInfo.spaceObjectList.iterator();
        while (iterator.hasNext()) {
            SpaceObjectInfo spaceObjectInfo = iterator.next();
            if (spaceObjectInfo == null) {
                continue;
            }
            String multimediaBiz = getMultimediaBiz(spaceObjectInfo);
            if (spaceObjectInfo.bizExtInfo != null && spaceObjectInfo.bizExtInfo.get("extraImageUrl") != null) {
                String[] extraImgUrlArray = spaceObjectInfo.bizExtInfo.get("extraImageUrl").split(",");

                boolean rspSuccess = true;
                for (String extraImgUrl : extraImgUrlArray) {
                    // An empty segment makes loadMediaSync return null, which this check lets
                    // through as a success.
                    APFileDownloadRsp rsp = loadMediaSync(extraImgUrl, multimediaBiz);
                    if (rsp != null && rsp.getRetCode() != 0) {
                        AdLog.w("loadMeidaSync fail,url:" + extraImgUrl);
                        rspSuccess = false;
                        break;
                    }
                }
                if (!rspSuccess) {
                    //本地下载失败的资源移除
                    if(!isBuiltinImage(spaceObjectInfo)) {
                        iterator.remove();
                    }
                    continue;
                }
            }

            if (TextUtils.equals(spaceObjectInfo.contentType, "PIC")) {

                if (!TextUtils.isEmpty(spaceObjectInfo.getHrefUrl())) {
                    APFileDownloadRsp rsp = loadMediaSync(spaceObjectInfo.getHrefUrl(), multimediaBiz);

                    if (rsp != null && rsp.getRetCode() != 0) {
                        AdLog.w("loadMeidaSync fail,url:" + spaceObjectInfo.getHrefUrl());


                        //本地下载失败的资源移除

                        if(!isBuiltinImage(spaceObjectInfo)) {
                            iterator.remove();
                        }
                        continue;
                    }
                }

                if (!TextUtils.isEmpty(spaceObjectInfo.getShortImgUrl())) {
                    APFileDownloadRsp rsp = loadMediaSync(spaceObjectInfo.getShortImgUrl(), multimediaBiz);
                    if (rsp != null && rsp.getRetCode() != 0) {
                        AdLog.w("loadMeidaSync fail,url:" + spaceObjectInfo.getShortImgUrl());


                        //本地下载失败的资源移除
                        if(!isBuiltinImage(spaceObjectInfo)) {
                            iterator.remove();
                        }
                    }
                }
            } else if (TextUtils.equals(spaceObjectInfo.contentType, "LOTTIE")) {
                AdLog.w("不支持LOTTIE");
            }
        }
    }

    /**
     * BANNER and ANNOUNCEMENT styles are capped at 1. Other styles use displayMaxCount, where zero
     * or a negative value means no limit. Entries are dropped from the tail, so this must run
     * after the priority sort to discard the lowest priorities. For example, 5 objects with a
     * limit of 3 lose the last two.
     */
    public static void filterSpaceObjectByMaxCount(SpaceInfo spaceInfo) {
        if (spaceInfo != null && spaceInfo.spaceObjectList != null) {
            int maxCount = spaceInfo.displayMaxCount;
            if (TextUtils.equals(spaceInfo.multiStyle, "BANNER") || TextUtils.equals(spaceInfo.multiStyle, "ANNOUNCEMENT")) {
                maxCount = 1;
            }

            List<SpaceObjectInfo> spaceObjectInfoList = spaceInfo.spaceObjectList;
            if (maxCount > 0) {
                while (spaceObjectInfoList.size() > maxCount) {
                    SpaceObjectInfo last = spaceObjectInfoList.remove(spaceObjectInfoList.size() - 1);
                    AdLog.w("checkPriority filter low adid:" + last.objectId);
                }
            }
        }
    }

    /**
     * Sorts from highest to lowest priority. Collections.sort is stable, so objects with equal
     * priority keep their earlier relative order.
     */
    public static void sortSpaceObjectByPriority(SpaceInfo spaceInfo) {
        if (spaceInfo == null || spaceInfo.spaceObjectList == null) {
            return;
        }
        Collections.sort(spaceInfo.spaceObjectList, new Comparator<SpaceObjectInfo>() {
            @Override
            public int compare(SpaceObjectInfo lhs, SpaceObjectInfo rhs) {
                //从大到小排序
                return rhs.priority - lhs.priority;
            }
        });
    }

    /**
     * Mutates and returns the same SpaceInfo, and the step order matters. The sort must precede
     * both tail trims, and the max-count trim comes before default removal. If fatigue leaves an
     * empty list, getSOIWinner turns it into null, and the later steps all return early on a null
     * list.
     */
    public static SpaceInfo filterSpaceInfo(SpaceInfo spaceInfo) {
        if (spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty()) {
            return spaceInfo;
        }

        checkSpaceBehaviors(spaceInfo);



        checkSpaceObjectInfoBehaviors(spaceInfo);

        spaceInfo.spaceObjectList = getSOIWinner(spaceInfo, spaceInfo.spaceObjectList);

        // 对spaceObjectList按照优先级从大到小排序
        sortSpaceObjectByPriority(spaceInfo);

        filterSpaceObjectByMaxCount(spaceInfo);

        filterDefaultSpaceObject(spaceInfo);

        checkTextImageTemplate(spaceInfo);

        return spaceInfo;
    }

    public static void checkSpaceBehaviors(SpaceInfo spaceInfo) {
    }

    /**
     * For each object it fetches the stored behavior string from BehaviorRuleMgr for this space
     * code, parses it and applies isBehaviorPassed with the objectId as the log tag. Passing
     * objects keep their relative order. The fatigue report is sent once per call when any object
     * fails.
     */
    public static void checkSpaceObjectInfoBehaviors(SpaceInfo spaceInfo) {
        if (spaceInfo == null || spaceInfo.spaceObjectList == null) {
            return;
        }

        List<SpaceObjectInfo> objectInfoList = spaceInfo.spaceObjectList;
        String tag = spaceInfo.spaceCode;
        List<SpaceObjectInfo> resultList = new ArrayList<SpaceObjectInfo>();
        boolean isFatigue = false;

        if (objectInfoList != null) {

            for (SpaceObjectInfo obj : objectInfoList) {
                String behaviors = BehaviorRuleMgr.getInstance().queryBehavior(spaceInfo.spaceCode, obj);
                List<SpaceObjectBehavior> list = SpaceObjectBehavior.formArrays(behaviors);
                if (isBehaviorPassed(obj.objectId, list)) {
                    resultList.add(obj);
                } else {
                    isFatigue = true;
                }
            }
        }

        // Objects flagged IGNORE_FATIGUE_RULE that failed are appended only when at least one
        // object failed. They go to the end of the result, after the passing objects. The list is replaced only
        // in that case, so otherwise the original list instance is kept.
        if (isFatigue) {
            MdapUtil.reportFilterFatigue(spaceInfo.spaceCode);
            if (objectInfoList != null) {
                for (SpaceObjectInfo item : objectInfoList) {
                    if (item != null && item.bizExtInfo != null) {
                        String ignoreRule = item.bizExtInfo.get("IGNORE_FATIGUE_RULE");
                        if (TextUtils.equals(ignoreRule, "true") && !resultList.contains(item)) {
                            resultList.add(item);
                        }
                    }
                }
            }
            AdLog.d(tag + "checkSpaceGroupFatigue origin object list: "
                    + objectInfoList + ", new object List: " + resultList.toString());
            spaceInfo.spaceObjectList = resultList;
        }
    }

    /**
     * Removes text-image template objects whose "layoutTextElements" cannot be resolved, meaning
     * TemplateHelper.resolve returns null. All other objects, including nulls, are left in place.
     */
    public static void checkTextImageTemplate(SpaceInfo spaceInfo) {
        if (spaceInfo == null || spaceInfo.spaceObjectList == null) {
            return;
        }
        List<SpaceObjectInfo> spaceObjectInfoList = spaceInfo.spaceObjectList;
        if (spaceObjectInfoList == null) {
            return;
        }

        Iterator<SpaceObjectInfo> iterator = spaceObjectInfoList.iterator();
        while (iterator.hasNext()) {
            SpaceObjectInfo spaceObjectInfo = iterator.next();
            if (spaceObjectInfo == null) {
                continue;
            }

            if (TemplateHelper.isTextImageTemplate(spaceObjectInfo)) {
                String templateJson = spaceObjectInfo.bizExtInfo.get("layoutTextElements");
                if (TemplateHelper.resolve(templateJson) == null) {
                    iterator.remove();
                    AdLog.w("remove invalid textImageTemplate " + spaceObjectInfo.objectId);
                }
            }


        }
    }

    /**
     * 如果能命中其它广告，则去掉默认广告
     *
     * @param spaceInfo
     */
    public static void filterDefaultSpaceObject(SpaceInfo spaceInfo) {
        // The size check applies only on entry. After that, trailing entries with negative
        // priority are removed one by one from the end. For example, priorities [5, -1, -3] become
        // [5]. If the max-count trim already left a single entry, a negative default stays, and
        // so do all of them when the sorted list holds only defaults, e.g. [-1, -3].
        if (spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.size() <= 1
                || spaceInfo.spaceObjectList.get(0).priority < 0) {
            return;
        }
        List<SpaceObjectInfo> spaceObjectInfoList = spaceInfo.spaceObjectList;
        while (spaceObjectInfoList.size() > 0) {
            SpaceObjectInfo last = spaceObjectInfoList.get(spaceObjectInfoList.size() - 1);
            if (last.priority >= 0) {
                break;
            }
            AdLog.w("checkPriority filter negative adid:" + last.objectId);
            spaceObjectInfoList.remove(spaceObjectInfoList.size() - 1);
        }
    }

    //在obj的biz中找到法则biz列表中的每一项的有效值
    public static void checkBizInfo(Activity activity, SpaceInfo spaceInfo) {

        if (activity == null || spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty()) {
            return;
        }
        List<SpaceObjectInfo> objectInfoList = spaceInfo.spaceObjectList;

        String bizInfoRule = null;

        Iterator<SpaceObjectInfo> iterator = objectInfoList.iterator();
        while (iterator.hasNext()) {
            SpaceObjectInfo obj = iterator.next();
            if (obj == null || obj.bizExtInfo == null || StringUtils.isEmpty(obj.bizExtInfo.get("promotionBizInfo"))) {
                continue;
            }
            if (bizInfoRule == null) {
                //延后加载 bizInfoRule
                bizInfoRule = getBizInfoRuleFromActivity(activity);
                if (StringUtils.isEmpty(bizInfoRule)) {
                    AdLog.w("bizInfoRule == null" + spaceInfo.spaceCode);
                    return;
                }
            }


            String[] bizs = obj.bizExtInfo.get("promotionBizInfo").split(",");
            if (bizs == null) {
                continue;
            }
            boolean isMatch = false;
            for (String biz : bizs) {
                if (bizInfoRule.equals(biz)) {
                    isMatch = true;
                    break;
                }
            }
            if (!isMatch) {//表示在法则里，但找不到有效值。抛弃
                AdLog.w("checkBizInfo failed,adid:" + obj.objectId);
                iterator.remove();
            } else {
                AdLog.d("checkBizInfo passed,adid:" + obj.objectId);
            }
        }
    }

    /**
     * Uses getField, which finds only public fields, including inherited ones. A missing field, a
     * non-String value or any other failure is logged, and null is returned.
     */
    public static String getBizInfoRuleFromActivity(Activity activity) {
        try {
            String bizInfoRule;
            Field field = activity.getClass().getField("promotionBizInfo");
            field.setAccessible(true);
            bizInfoRule = (String) field.get(activity);
            AdLog.d("getBizInfoRuleFromActivity " + bizInfoRule);
            return bizInfoRule;
        } catch (Exception ex) {
            AdLog.e("getBizInfoRuleFromActivity", ex);
        }
        return null;
    }

    /**
     * Builds a new list and returns null for a null or empty input. Objects with no behaviors are
     * kept at once and skip the version, time-window and frequency checks. The others must pass
     * the version rule, the gmtStart..gmtEnd window, any crontab schedule and their behaviors, in
     * that order.
     */
    public static List<SpaceObjectInfo> getSOIWinner(SpaceInfo spaceInfo, List<SpaceObjectInfo> objectInfoList) {
        if (objectInfoList == null || objectInfoList.isEmpty()) {
            return null;
        }
        List<SpaceObjectInfo> outLst = new ArrayList<SpaceObjectInfo>();
        for (SpaceObjectInfo obj : objectInfoList) {
            if (obj == null) {
                continue;
            }
            if (obj.behaviors == null || obj.behaviors.isEmpty()) {
                outLst.add(obj);
                continue;
            }

            // 根据版本过滤
            if (!SpaceLocalRuleHelper.versionRuleCheck(obj)) {
                continue;
            }
            long curTime;
            // Time-sensitive objects use server time. When server time is unavailable (curTime <=
            // 0) and this objectId_gmtStart was never shown, the space code is queued in
            // TimeHelper and curTime stays non-positive. A window such as gmtStart 1000 then
            // fails, since 1000 <= 0 is false. If it was shown before, the local clock is used
            // instead.
            if(obj.timeSensitive) {
                curTime = TimeUtil.getServerTime();

                String userId = MCdpApi.API.api().getEnvApi().userId();
                String key = "";
                if (!TextUtils.isEmpty(userId)) {
                    key = "_" + userId;
                }
                // The file name adds "_" plus the user id, so a user "u1" gives a double
                // underscore before "u1". Without a user id the bare prefix is used, shared by
                // everyone on the device.
                APSharedPreferences sp = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "cdp_time_sensitive_showed_ad_" + key);
                String showedKey = obj.objectId + "_" + obj.gmtStart;

                if (curTime <= 0) {
                    AdLog.w("getServerTime failed,");
                    if (!sp.contains(showedKey)) {
                        TimeHelper.getInstance().addPendingSpaceCode(spaceInfo.spaceCode);
                        AdLog.d("add to SERVER_TIME_UPDATED recever," + spaceInfo.spaceCode);
                    } else {
                        AdLog.d("find in cdp_time_sensitive_showed_ad,use local time");
                        curTime = TimeUtil.currentTimeMillis();
                    }
                }

            } else {
                curTime = TimeUtil.currentTimeMillis();
            }

            // Applies only when both bounds are non-zero, and both ends are inclusive.
            if (obj.gmtStart != 0 && obj.gmtEnd != 0) {
                if (obj.gmtStart <= curTime && obj.gmtEnd >= curTime) {
                    AdLog.d("checkValidTime passed,adid:" + obj.objectId + " curTime:" + curTime + " gmtStart:" + obj.gmtStart + " gmtEnd:" + obj.gmtEnd);

                    // Records objectId_gmtStart the first time a time-sensitive object passes its
                    // window. A later failure to get server time can then fall back to the local
                    // clock for that object.
                    if(obj.timeSensitive) {
                        String userId = MCdpApi.API.api().getEnvApi().userId();
                        String key = "";
                        if (!TextUtils.isEmpty(userId)) {
                            key = "_" + userId;
                        }
                        APSharedPreferences sp = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "cdp_time_sensitive_showed_ad_" + key);


                        String showedKey = obj.objectId + "_" + obj.gmtStart;
                        if (!sp.contains(showedKey)) {
                            sp.putBoolean(showedKey, true);
                            sp.apply();
                            AdLog.d("cdp_time_sensitive_showed_ad saved " + showedKey);
                        }
                    }

                } else {
                    AdLog.w("checkValidTime failed,adid:" + obj.objectId + " curTime:" + curTime + " gmtStart:" + obj.gmtStart + " gmtEnd:" + obj.gmtEnd);
                    continue;
                }
            }


            // Checks the crontab list against the same curTime used for the window, so
            // time-sensitive objects are matched against server time.
            if (obj.crontabList != null && obj.crontabList.size() > 0) {
                if (AdFrequencyCheckHelper.isMatched(obj.crontabList, curTime)) {
                    AdLog.d("checkFrequency passed,adid:" + obj.objectId + " curTime:" + curTime + " crontabList:" + obj.crontabList);
                } else {
                    AdLog.w("checkFrequency failed,adid:" + obj.objectId + " curTime:" + curTime + " crontabList:" + obj.crontabList);
                    continue;
                }
            }

            // Failures do not break the loop, and an "ALWAYS" entry resets the result to true and
            // stops it. So [failing CLOSE_AFTER_CLICK, ALWAYS] passes, while [ALWAYS, failing
            // CLOSE_AFTER_CLICK] also passes because the loop ends first. Matching is
            // case-insensitive, unlike isBehaviorPassed. The weekly and monthly kinds are not
            // handled here, so they are logged as unknown and filter nothing.
            boolean isPassedByBehaviors = true;
            for (SpaceObjectBehavior behavior : obj.behaviors) {
                if ("ALWAYS".equalsIgnoreCase(behavior.behavior)) {
                    isPassedByBehaviors = true;//如果存在always条件，则认为命中，无需再判断其他条件
                    break;
                } else if ("CLOSE_AFTER_MOMENT".equalsIgnoreCase(behavior.behavior)) {
                    // 不做过滤
                } else if ("CLOSE_AFTER_CLICK".equalsIgnoreCase(behavior.behavior) ||
                        "CLOSE_AFTER_TIMES".equalsIgnoreCase(behavior.behavior) ||
                        "CLOSE_AFTER_CLOSE".equalsIgnoreCase(behavior.behavior)) {
                    if (behavior.showTimes <= behavior.hadShowedTimes) {
                        isPassedByBehaviors = false;
                    }
                } else if ("CLOSE_AFTER_JUMP".equalsIgnoreCase(behavior.behavior)) {
                    // Fails only when the behavior records that the user jumped; showTimes is not
                    // consulted for this kind.
                    if (behavior.jumpedByUser) {
                        isPassedByBehaviors = false;
                    }
                } else if ("CLOSE_AFTER_SHUT".equalsIgnoreCase(behavior.behavior)) {
                    // Fails only when the behavior records that the user closed the ad; counts and
                    // dates are ignored here.
                    if (behavior.closedByUser) {
                        isPassedByBehaviors = false;
                    }
                } else if ("CLOSE_EVERYDAY_CLICK".equalsIgnoreCase(behavior.behavior) ||
                        "CLOSE_EVERYDAY_TIMES".equalsIgnoreCase(behavior.behavior) ||
                        "CLOSE_EVERYDAY_CLOSE".equalsIgnoreCase(behavior.behavior)) {
                    if (behavior.showTimes <= behavior.hadShowedTimes && isToday(behavior.behaviorUpdateTime)) {
                        isPassedByBehaviors = false;
                    }
                } else {
                    AdLog.e("checkBehavior behavior not illeagle:" + behavior.behavior);
                }
            }

            if (isPassedByBehaviors) {
                outLst.add(obj);
            } else {
                AdLog.w("checkBehavior filter adid:" + obj.objectId);
            }
        }
        return outLst;
    }
}
