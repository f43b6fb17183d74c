// Stand-in for the media telemetry sink of cache hits: each report is a log record through LoggerFactory.
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class TbsUtils {
    public static void reportHitData(boolean isHit, int type) {
        LoggerFactory.getTraceLogger().info("TbsUtils", "hitData hit=" + isHit + " type=" + type);
    }
}
