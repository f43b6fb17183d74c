/*
 * Holder of one single-shot request's fields, filled by the caller; initOnceLocationLog turns them
 * into one line.
 */
package com.alipay.mobilelbs.biz.core.model;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.amap.api.location.AMapLocation;

/**
 * The record of one single-shot request.
 */
public class LBSOnceResultParam {
    public String mBizType;
    public String mErrorCode;
    public String isH5;
    public String mServiceType;
    public String mReGeoCodeMode;
    public String mReGeoCodeSuccess;
    public String mReGeoCodeAdcode;
    public String isLocationSuccess;
    public String mLocationMode;
    public int mReGeoCodeLevel;
    public long mLocatingInterval;
    /**
     * Held with the record but never printed by initOnceLocationLog.
     */
    public AMapLocation mAMapLocation;
    public LBSLocation mLBSLocation;

    public String initOnceLocationLog() {
        // mLocatingInterval is printed as cost. Latitude and longitude are added only when
        // mLBSLocation is set, so without it the line ends at cost=.
        return "once bizType=" + mBizType + ",success=" + isLocationSuccess + ",errorCode=" + mErrorCode
                + ",isH5=" + isH5 + ",serviceType=" + mServiceType + ",mode=" + mLocationMode
                + ",reGeoCodeMode=" + mReGeoCodeMode + ",reGeoCodeSuccess=" + mReGeoCodeSuccess
                + ",adcode=" + mReGeoCodeAdcode + ",level=" + mReGeoCodeLevel + ",cost=" + mLocatingInterval
                + (mLBSLocation == null ? "" : ",lat=" + mLBSLocation.getLatitude() + ",lon=" + mLBSLocation.getLongitude());
    }
}
