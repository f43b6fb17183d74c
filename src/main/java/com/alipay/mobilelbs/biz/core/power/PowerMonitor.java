/*
 * Keeps no state: allowLocation returns true for every call, and its only effect is a trace log
 * line when a request stops.
 */
package com.alipay.mobilelbs.biz.core.power;

import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.amap.api.location.AMapLocationClientOption;

/**
 * Gate asked before each location start, and told of each stop with how long the request ran.
 */
public class PowerMonitor {

    /**
     * start true: whether the request may start; every start is allowed. start false: records a stop, duration
     * being the run time in milliseconds.
     */
    public static boolean allowLocation(LBSLocationListener listener, boolean start, boolean once, long duration,
                                        long cacheMillis, String bizType, boolean highAccuracy, boolean sensorEnabled,
                                        String isH5, AMapLocationClientOption option) {
        // Only bizType and duration reach the log, and the other arguments are not read; a stop
        // after 1500 ms logs ran 1500ms.
        if (!start) {
            LoggerFactory.getTraceLogger().info("PowerMonitor", "location stopped, bizType=" + bizType + ", ran " + duration + "ms");
        }
        return true;
    }
}
