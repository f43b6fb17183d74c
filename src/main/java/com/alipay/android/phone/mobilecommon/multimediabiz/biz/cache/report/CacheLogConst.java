package com.alipay.android.phone.mobilecommon.multimediabiz.biz.cache.report;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Markers of the int values of the cache report.
 */
public class CacheLogConst {

    /** The cache level a hit was read from. */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface CacheFrom {
    }

    /** The kind of memory cache. */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface MemCacheType {
    }

    /** The kind of media. */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface MediaType {
    }
}
