/*
 * Holds the arguments of one single-shot request and, when run, passes them to
 * LBSLocationCoreImpl.startLocation, so the request can be handed to any code that runs a
 * Runnable.
 */
package com.alipay.mobilelbs.biz.impl;

import com.alipay.mobile.common.lbs.LBSLocationListener;

/**
 * 开始定位任务类
 */
public final class StartLocationTask implements Runnable {

    /**
     * Carries the arguments of one single-shot request, so startLocation can be run later through
     * run().
     */
    private final LBSLocationCoreImpl impl;
    private final LBSLocationListener listener;
    private final boolean highAccuracy;
    private final long cacheMillis;
    private final long timeoutMillis;
    private final boolean needAddress;
    private final String bizType;
    private final String reGeoCodeMode;
    private final boolean sensorEnabled;
    private final String isH5;
    private final boolean onceLatest;
    private final String serviceType;
    private final boolean needLog;

    /**
     * Always false from this constructor, so run passes false to startLocation.
     */
    private final boolean isFromNewInterface;

    /**
     * needLog is kept only to pass on; startLocation writes it to its trace log.
     */
    public StartLocationTask(LBSLocationCoreImpl impl, LBSLocationListener listener, boolean highAccuracy, long cacheMillis, long timeoutMillis,
                             boolean needAddress, String bizType, String reGeoCodeMode, boolean sensorEnabled, String isH5, boolean onceLatest,
                             String serviceType, boolean needLog) {
        this.impl = impl;
        this.listener = listener;
        this.highAccuracy = highAccuracy;
        this.cacheMillis = cacheMillis;
        this.timeoutMillis = timeoutMillis;
        this.needAddress = needAddress;
        this.bizType = bizType;
        this.reGeoCodeMode = reGeoCodeMode;
        this.sensorEnabled = sensorEnabled;
        this.isH5 = isH5;
        this.onceLatest = onceLatest;
        this.serviceType = serviceType;
        this.needLog = needLog;

        this.isFromNewInterface = false;
    }


    /**
     * No catch is needed here because startLocation catches and logs its own Throwables.
     */
    @Override
    public void run() {
        LBSLocationCoreImpl.startLocation(impl, listener, highAccuracy, cacheMillis, timeoutMillis, needAddress, bizType, reGeoCodeMode, sensorEnabled, isH5, onceLatest, serviceType, needLog, isFromNewInterface);
    }

}
