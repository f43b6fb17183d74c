/*
 * A static bridge from the app to the location core. It refreshes the core's location cache with
 * the application context, then reads the fix held in the cache manager's memory cache.
 */
package com.mpaas.adapter.lbs;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobilelbs.biz.cache.LocationCacheManager;
import com.alipay.mobilelbs.biz.impl.LBSLocationCoreImpl;

/**
 * The app's access to the location module.
 */
public class MPLBSAdapter {

    /**
     * The latest fix the location core keeps: refreshed as the core refreshes its cache (from the last known
     * location, else from the stored one), null when there has never been one. Can wait up to 3 s for a load.
     */
    public static LBSLocation getLastKnownLocation() {
        // The refresh has to run first; reading memoryCache alone could return a stale fix or none
        // at all.
        LBSLocationCoreImpl.getInstance().updateLocationCache(LauncherApplicationAgent.getInstance().getApplicationContext());
        return LocationCacheManager.getInstance().memoryCache.getLocation();
    }
}
