/*
 * Lets the cache report read a memory cache's fill as a CacheLog.CacheLogInfo through one call.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.cache.interf;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.cache.report.CacheLog;

/**
 * A memory cache of media that tells its fill for the cache report.
 */
public interface IMemCache {
    CacheLog.CacheLogInfo getLogInfo();
}
