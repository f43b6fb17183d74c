/*
 * Builds and submits cache-hit statistics records. Each static report overload checks the config
 * switch, then fills a new CacheLog with the cache level and media type. When a memory cache is
 * passed, it also fills in that cache's item count, used and maximum size, and type, then calls
 * submitRemoteAsync. The inherited statistics hooks read these fields back as strings: cacheFrom,
 * itemSize and mediaType become the three params, and the memory figures become extension entries.
 * The assign helpers turn an LruCache into the CacheLogInfo that the memory-cache overloads read
 * through IMemCache.getLogInfo.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.cache.report;

import android.graphics.Bitmap;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.cache.interf.IMemCache;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.config.ConfigManager;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.statistic.BaseStatistics;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.ImageUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.Logger;

import java.util.Map;

import android.util.LruCache;

/**
 * Cache统计
 *
 */
public class CacheLog extends BaseStatistics {

    /**
     * Cache级别。{@link CacheLogConst.CacheFrom}
     */
    @CacheLogConst.CacheFrom
    public int        cacheFrom =0;
    public long        memSize =0;              //当前内存 used
    public long        memMaxSize =0;           //当前内存 maxsize
    public int        memItemCount =0;         //当前内存 key  num
    public int itemSize  = 0;         //每个item 大小
    @CacheLogConst.MemCacheType
    public int memCacheType = 0;         //内存缓存类型
    @CacheLogConst.MediaType
    public int mediaType = 0;

    /***
     * 检查开关是否开启
     */
    public static boolean isCacheLogEnabled() {
        // The switch is looked up on every report call rather than cached in this class.
        return ConfigManager.getInstance().getCommonConfigItem().cache.isUseCachLog();
    }

    /**
     * 解析统计参数及上报
     */
    public static void report(@CacheLogConst.CacheFrom int cacheFrom, @CacheLogConst.MediaType int mediaType) {
        // Returns before any object is built, so a disabled switch costs only the config lookup.
        if (!isCacheLogEnabled()) {
            return;
        }
        // Anything thrown while building or submitting is logged under the "CacheLog" tag and not
        // rethrown, so a statistics failure does not reach the caller.
        try {
            CacheLog cacheLog = new CacheLog();
            // Only level and media type are set here; memSize, memMaxSize, memItemCount,
            // memCacheType and itemSize keep their 0 defaults, so every extension entry and param2
            // come out as "0".
            cacheLog.cacheFrom = cacheFrom;
            cacheLog.mediaType = mediaType;
            cacheLog.submitRemoteAsync();
        } catch (Throwable e) {
            Logger.E("CacheLog", e, e.getMessage());
        }
    }

    @Override
    public void fillExtParams(Map<String, String> exts) {
        // Values are written as decimal strings, so a memSize of 2048 is sent as "2048" under the
        // key "ms".
        exts.put("ms", String.valueOf(memSize));
        exts.put("mms", String.valueOf(memMaxSize));
        exts.put("mic", String.valueOf(memItemCount));
        exts.put("mct", String.valueOf(memCacheType));
    }

    @Override
    public String getCaseId() {
        // The case and seed ids are fixed, so records from every report overload are tagged alike
        // and told apart only by their params and extension entries.
        return "UC-MM-C201";
    }

    @Override
    public String getSeedId() {
        return "CacheLog";
    }

    @Override
    public String getParam1() {
        return String.valueOf(cacheFrom);
    }

    @Override
    public String getParam2() {
        // The three-argument report always yields "1" here, because it delegates with a count of
        // 1.
        return String.valueOf(itemSize);
    }

    @Override
    public String getParam3() {
        return String.valueOf(mediaType);
    }

    /**
     * 获取缓存数据
     */
    public static CacheLogInfo assign(LruCache cache) {
        CacheLogInfo cacheInfo = createCacheLogInfo();
        // Counts the keys of snapshot(), which copies the cache's entries, so a cache holding 12
        // entries gives countNum 12; size and maxSize are in whatever units the cache's sizeOf
        // uses.
        cacheInfo.countNum = cache.snapshot().keySet().size();
        cacheInfo.maxSize = cache.maxSize();
        cacheInfo.size = cache.size();
        return cacheInfo;
    }

    /**
     * 根据缓存类型获取数据
     */
    public static CacheLogInfo assign(LruCache cache, @CacheLogConst.MemCacheType int memCacheType) {
        // assign(LruCache) leaves memCacheType at 0, so this overload sets it afterwards.
        CacheLogInfo cacheLogInfo = assign(cache);
        cacheLogInfo.memCacheType = memCacheType;
        return cacheLogInfo;
    }

    /**
     * 获取统计对象
     */
    public static CacheLogInfo createCacheLogInfo() {
        return new CacheLogInfo();
    }

    /**
     * All fields start at Java's zero values; memCacheType stays 0 unless the two-argument assign
     * or a caller sets it.
     */
    public static class CacheLogInfo{
        public int countNum;
        public int size;
        public int maxSize;
        @CacheLogConst.MemCacheType public int memCacheType;
    }

    /**
     * 上报
     * @param cacheFrom         从哪一级读取的缓存
     * @param mediaType         图片的类型
     * @param imgCache          图片当前的缓存数据
     */
    public static void report(@CacheLogConst.CacheFrom int cacheFrom, @CacheLogConst.MediaType int mediaType, IMemCache imgCache) {
        // The fixed count of 1 is reported as itemSize in place of a real image size.
        report(cacheFrom, mediaType, imgCache, 1);
    }

    /**
     * 上报 获取Bitmap的大小
     * @param cacheFrom         从哪一级读取的缓存
     * @param mediaType         图片的类型
     * @param imgCache          图片当前的缓存数据
     * @param bitmap            当前的图片
     */
    public static void report(@CacheLogConst.CacheFrom int cacheFrom, @CacheLogConst.MediaType int mediaType,
                              IMemCache imgCache, Bitmap bitmap) {
        if (!isCacheLogEnabled()) {
            return;
        }
        try {
            CacheLog cacheLog = new CacheLog();
            cacheLog.cacheFrom = cacheFrom;
            cacheLog.mediaType = mediaType;
            // Copies the cache's CacheLogInfo field by field, widening int size and maxSize into
            // the long fields; a null imgCache or a null info throws here and is caught below.
            CacheLogInfo logInfo = imgCache.getLogInfo();
            cacheLog.memCacheType = logInfo.memCacheType;
            cacheLog.memItemCount = logInfo.countNum;
            cacheLog.memMaxSize = logInfo.maxSize;
            cacheLog.memSize = logInfo.size;
            // Unlike the int-count overload, itemSize is computed from the bitmap through
            // ImageUtils instead of being passed in by the caller.
            cacheLog.itemSize = ImageUtils.getImageAllocSize(bitmap);
            cacheLog.submitRemoteAsync();
        } catch (Throwable e) {
            Logger.E("CacheLog", e, e.getMessage());
        }
    }


    /**
     * 上报 使用给定的图片大小
     * @param cacheFrom         从哪一级读取的缓存
     * @param mediaType         图片的类型
     * @param imgCache          图片当前的缓存数据
     * @param count            当前的图片大小
     */
    public static void report(@CacheLogConst.CacheFrom int cacheFrom, @CacheLogConst.MediaType int mediaType,
                              IMemCache imgCache, int count) {
        if (!isCacheLogEnabled()) {
            return;
        }
        try {
            CacheLog cacheLog = new CacheLog();
            cacheLog.cacheFrom = cacheFrom;
            cacheLog.mediaType = mediaType;
            CacheLogInfo logInfo = imgCache.getLogInfo();
            cacheLog.memCacheType = logInfo.memCacheType;
            cacheLog.memItemCount = logInfo.countNum;
            cacheLog.memMaxSize = logInfo.maxSize;
            cacheLog.memSize = logInfo.size;
            // The caller's count is stored unchecked, so zero or negative values are reported
            // exactly as given.
            cacheLog.itemSize = count;
            cacheLog.submitRemoteAsync();
        } catch (Throwable e) {
            Logger.E("CacheLog", e, e.getMessage());
        }
    }

}
