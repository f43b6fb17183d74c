// Stand-in for the media telemetry sink of transfer records: each record is a log line through LoggerFactory.
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class UCLogUtil {
    private static void log(String caseId, Object... values) {
        LoggerFactory.getTraceLogger().info("UCLogUtil", caseId + " " + TextUtils.join(",", values));
    }

    public static void UC_MM_C03(String bizType, long expectedSize, int triggerType, int netType, String source,
                                 String configType, String bizId, String cloudId, boolean result, boolean fromNew) {
        log("UC-MM-C03", bizType, expectedSize, triggerType, netType, source, configType, bizId, cloudId, result, fromNew);
    }

    public static void UC_MM_C06(String splitType, long bytesSent, int uploadTime, int splitSize, String source,
                                 String configType, String bizId, boolean isFinish, String fallback, boolean result,
                                 String cloudId, boolean fromNew) {
        log("UC-MM-C06", splitType, bytesSent, uploadTime, splitSize, source, configType, bizId, isFinish, fallback,
                result, cloudId, fromNew);
    }

    public static void UC_MM_C47(String rateLimit, long costTime, int exception, String action, String subType,
                                 String md5, String bizId, String cloudId, String directory, String mainThread,
                                 boolean usedLimit) {
        log("UC-MM-C47", rateLimit, costTime, exception, action, subType, md5, bizId, cloudId, directory, mainThread,
                usedLimit);
    }

    public static void UC_MM_48(String action, String cloudId, String type) {
        log("UC-MM-48", action, cloudId, type);
    }

    public static String getTypeByCallGroup(int callGroup) {
        return callGroup == 1001 ? "im" : callGroup == 1002 ? "ad" : callGroup == 1003 ? "vd" : "file";
    }
}
