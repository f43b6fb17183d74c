/*
 * Also carries businessId, extInfo and the other BaseInfo fields.
 */
package com.alipay.xmedia.transferapi.data;

/**
 * A local file (srcPath) to keep in the cache under cloudId.
 */
public class APMCacheReq extends BaseInfo {
    public String cloudId;
    public String srcPath;
    public String extra;
}
