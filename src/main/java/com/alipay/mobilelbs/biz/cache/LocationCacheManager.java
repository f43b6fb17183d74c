/*
 * A single eager instance holds one MemoryCache. put writes the fix into it, and readers call
 * memoryCache.getLocation, which returns null until the first non-null put.
 */
package com.alipay.mobilelbs.biz.cache;

import com.alipay.mobile.common.lbs.LBSLocation;

/**
 * Process-wide cache of the latest fix.
 */
public class LocationCacheManager {
    private static final LocationCacheManager INSTANCE = new LocationCacheManager();

    public final MemoryCache memoryCache = new MemoryCache();

    public static LocationCacheManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the fix as the latest one; null keeps the one there. */
    public void put(LBSLocation location) {
        if (location != null) {
            memoryCache.location = location;
        }
    }

    public static class MemoryCache {
        /**
         * volatile so a fix put on one thread is seen on another without locks; each put replaces
         * the whole reference.
         */
        private volatile LBSLocation location;

        public LBSLocation getLocation() {
            return location;
        }
    }
}
