/*
 * Calls equals on the constant, so a null business id gives false instead of throwing.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils;

/**
 * Rules on business ids and paths of media files.
 */
public class PathUtils {
    /** Business id of downloads that fetch resources ahead of use. */
    public static final String BIZ_RESOURCE_PRE_DOWNLOAD = "resource_pre_download";

    public static boolean checkIsResourcePreDownload(String businessId) {
        return BIZ_RESOURCE_PRE_DOWNLOAD.equals(businessId);
    }
}
