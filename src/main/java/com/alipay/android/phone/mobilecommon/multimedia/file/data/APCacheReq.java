/*
 * Adds a cloud id, a source path and an extra string to the BaseInfo fields; saveToCache takes it.
 */
package com.alipay.android.phone.mobilecommon.multimedia.file.data;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.BaseInfo;

/**
 * A local file (srcPath) to keep in the cache under cloudId.
 */
public class APCacheReq extends BaseInfo {
    public String cloudId;
    public String srcPath;
    public String extra;
}
