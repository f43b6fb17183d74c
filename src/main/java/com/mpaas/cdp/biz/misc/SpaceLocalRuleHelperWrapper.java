/*
 * Asks the platform location service for a location update and keeps the latest non-empty adcode
 * in the static mCurrentLBSInfo, which queryCurrentLBSInfo returns right after issuing the
 * request. Unless the listener has already run by then, the caller receives the result of an
 * earlier update, or null if no update has arrived yet. isLocationChanged compares a given adcode
 * against the value SpaceLocalRuleHelper cached for a space code, without updating that cache.
 */
package com.mpaas.cdp.biz.misc;

import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.cdp.util.AdLog;

import java.util.concurrent.TimeUnit;

public class SpaceLocalRuleHelperWrapper {
    public static final long LOCATION_TIME_OUT;
    /**
     * Shared between the listener, which replaces it only on an update with a non-empty adcode,
     * and queryCurrentLBSInfo, which reads it; failed updates leave the previous value in place.
     */
    public static SpaceLocalRuleHelper.LBSInfo mCurrentLBSInfo;
    public static final long DEFAULT_LOCATION_INTERVAL;
    public static final int CHECK_LENGTH = 3;
    public static final String LBS_EXTINFO_OVERSEA_KEY = "overseasCity";
    public static final String LBS_ADCODE_CACHE_PREFIX = "adcode_";
    public static final String LBS_EXTINFO_ADCODE_KEY = "adCode";

    public SpaceLocalRuleHelperWrapper() {
    }

    public static boolean isLocationChanged(String spaceCode, SpaceLocalRuleHelper.LBSInfo lbsInfo) {
        if (lbsInfo != null && !TextUtils.isEmpty(lbsInfo.adCode)) {
            String currentAdCode = lbsInfo.adCode;
            String lastAdCode = SpaceLocalRuleHelper.getAdCodeCache(spaceCode);
            // An empty cache counts as a change: with no stored code and current code "A" the
            // result is true, while stored "A" and current "A" gives false.
            if (!StringUtils.isEmpty(lastAdCode) && lastAdCode.equals(currentAdCode)) {
                AdLog.d("isLocationChanged:loaction same,spaceCode:" + spaceCode + " curAdCode:" + currentAdCode);
                return false;
            } else {
                AdLog.d("isLocationChanged:location changed,spaceCode:" + spaceCode + "curAdCode:" + currentAdCode + " lastAdCode:" + lastAdCode);
                return true;
            }
        } else {
            AdLog.w("isLocationChanged:currentAdCode == null,check cancel");
            return false;
        }
    }

    public static SpaceLocalRuleHelper.LBSInfo queryCurrentLBSInfo() {
        requestLocation(new LBSLocationListener() {
            @Override
            public final void onLocationUpdate(LBSLocation location) {
                try {
                    if (location != null && !TextUtils.isEmpty(location.getAdCode())) {
                        SpaceLocalRuleHelper.LBSInfo lbsInfo = new SpaceLocalRuleHelper.LBSInfo();
                        lbsInfo.adCode = location.getAdCode();
                        // Without a reverse-geocode result the overseas flag stays false.
                        if (location.getReGeocodeResult() != null) {
                            lbsInfo.overSeaCity = !location.getReGeocodeResult().isChineseMainLand();
                        }

                        SpaceLocalRuleHelperWrapper.mCurrentLBSInfo = lbsInfo;
                        AdLog.d("onLocationUpdate " + lbsInfo.adCode + " " + lbsInfo.overSeaCity);
                    }

                } catch (Exception e) {
                    AdLog.e(e);
                }
            }

            @Override
            public final void onLocationFailed(int errorCode) {
                AdLog.w("onLocationFailed " + errorCode);
            }
        });
        AdLog.d("queryCurrentLBSInfo:" + mCurrentLBSInfo);
        return mCurrentLBSInfo;
    }

    public static void requestLocation(LBSLocationListener listener) {
        // The interval and timeout constants reach the request as 1,800,000 ms and 10,000 ms.
        LBSLocationManagerProxy.getInstance().doRequestLocationUpdates(LauncherApplicationAgent.getInstance().getApplicationContext(), false, listener, DEFAULT_LOCATION_INTERVAL, LOCATION_TIME_OUT, true, "test", false, "F");
    }

    public static SpaceLocalRuleHelper.LBSInfo tryQueryCurrentLBSInfo() {
        try {
            return queryCurrentLBSInfo();
        } catch (Throwable e) {
            // Errors become null here, unlike SpaceLocalRuleHelper.queryCurrentLBSInfo, which
            // falls back to an empty LBSInfo.
            e.printStackTrace();
            return null;
        }
    }

    static {
        DEFAULT_LOCATION_INTERVAL = TimeUnit.MINUTES.toMillis(30L);
        LOCATION_TIME_OUT = TimeUnit.SECONDS.toMillis(10L);
    }
}
