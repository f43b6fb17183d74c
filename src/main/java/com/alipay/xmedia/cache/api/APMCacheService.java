package com.alipay.xmedia.cache.api;

/**
 * The media cache service, registered by the module that provides it.
 */
public interface APMCacheService {
}
