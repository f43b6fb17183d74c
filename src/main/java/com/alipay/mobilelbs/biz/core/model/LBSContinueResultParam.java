/*
 * The caller fills the public fields, and initContinueLocationLog joins them into one
 * comma-separated line.
 */
package com.alipay.mobilelbs.biz.core.model;

/**
 * The record of one continuous request, written when it stops.
 */
public class LBSContinueResultParam {
    public String mBizType;
    public String mLocatingInterval;
    public String isLocationSuccess;
    public String mLocationListStr;
    public String mErrorCode;
    public String isH5;
    public long mStartTime;
    public long mEndTime;
    public long mTotalCount;
    public long mSucCount;
    public long mFailCount;
    public long mErrorAccount;

    public String initContinueLocationLog() {
        // Unset strings print as null and unset counts as 0. mErrorAccount is printed as invalid
        // and the list comes last, so with no list the line ends in list=null.
        return "continue bizType=" + mBizType + ",success=" + isLocationSuccess + ",errorCode=" + mErrorCode
                + ",isH5=" + isH5 + ",interval=" + mLocatingInterval + ",start=" + mStartTime + ",end=" + mEndTime
                + ",total=" + mTotalCount + ",suc=" + mSucCount + ",fail=" + mFailCount + ",invalid=" + mErrorAccount
                + ",list=" + mLocationListStr;
    }
}
