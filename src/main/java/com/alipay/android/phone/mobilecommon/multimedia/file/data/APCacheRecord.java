/*
 * Mutable public-field holder with no behaviour; every field starts null or 0 until filled.
 */
package com.alipay.android.phone.mobilecommon.multimedia.file.data;

/**
 * One file in the cache: its key, path, size and times.
 */
public class APCacheRecord {
    public int id;
    public String cacheKey;
    public String aliasKey;
    public String multiAliasKeys;
    public String path;
    public String businessId;
    public String extra;
    public String tag;
    public int type;
    public long fileSize;
    /**
     * The class fixes no unit for accessTime, modifyTime and expiredTime.
     */
    public long accessTime;
    public long modifyTime;
    public long expiredTime;
}
