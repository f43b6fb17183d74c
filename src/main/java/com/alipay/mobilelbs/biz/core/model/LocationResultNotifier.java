/*
 * Unpacks a LocationCallbackResult for the listener: success passes only the location and failure
 * only the code, and neither passes on aMapLocation.
 */
package com.alipay.mobilelbs.biz.core.model;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.amap.api.location.AMapLocation;

/**
 * Hands a request's result to its listener.
 */
public class LocationResultNotifier {

    /**
     * Neither method checks for null, so both listener and result must be non-null.
     */
    public static void notifySuccess(LBSLocationListener listener, LocationCallbackResult result) {
        listener.onLocationUpdate(result.location);
    }

    public static void notifyFailure(LBSLocationListener listener, LocationCallbackResult result) {
        listener.onLocationFailed(result.code);
    }

    public static class LocationCallbackResult {
        public AMapLocation aMapLocation;
        public LBSLocation location;
        public int code;
    }
}
