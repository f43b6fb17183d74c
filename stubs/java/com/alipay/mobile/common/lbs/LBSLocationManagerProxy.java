// Stand-in for the mPaaS framework's location entry point: hands each request to this project's location core.
package com.alipay.mobile.common.lbs;

import android.content.Context;

import com.alipay.mobilelbs.biz.impl.LBSLocationCoreImpl;
import com.alipay.mobilelbs.biz.impl.StartLocationTask;

public class LBSLocationManagerProxy {
    private static final LBSLocationManagerProxy INSTANCE = new LBSLocationManagerProxy();

    public static LBSLocationManagerProxy getInstance() {
        return INSTANCE;
    }

    /**
     * A single fix, on the caller's thread: from the core's cache when it is younger than cacheMillis, else
     * located, failing after timeoutMillis. Service type "2" lets the core keep the fix's address for later
     * cache answers that need one.
     */
    public void doRequestLocationUpdates(Context context, boolean highAccuracy, LBSLocationListener listener,
                                         long cacheMillis, long timeoutMillis, boolean needAddress, String bizType,
                                         boolean sensorEnabled, String isH5) {
        new StartLocationTask(LBSLocationCoreImpl.getInstance(), listener, highAccuracy, cacheMillis, timeoutMillis,
                needAddress, bizType, null, sensorEnabled, isH5, false, "2", false).run();
    }

    /** Continuous fixes every intervalMillis (0 for the core's default) to the listener. */
    public void requestLocationUpdates(Context context, boolean gpsEnable, long intervalMillis,
                                       LBSLocationListener listener, String bizType, boolean sensorEnabled, String isH5) {
        LBSLocationCoreImpl.getInstance().requestContinuousUpdates(context, gpsEnable, intervalMillis, listener,
                bizType, sensorEnabled, isH5);
    }
}
