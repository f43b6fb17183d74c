/*
 * A reporting sink the host implements; the engine passes plain values or requests, and nothing is
 * returned. The UC_MM_ methods are records for specific events, and their parameters are the
 * event's fields.
 */
package com.alipay.xmedia.transferapi.report;

import com.alipay.xmedia.transferapi.data.APMFileReq;

/**
 * Telemetry of the transfer engine: cache hits and misses, upload and download records.
 */
public interface APMTransferReport {
    /**
     * Two overloads: one takes the whole request, the other only a hit flag and an int type.
     */
    void reportHitData(APMFileReq req, boolean isHit);

    void reportHitData(boolean isHit, int type);

    void UC_MM_C03(String bizType, long expectedSize, int triggerType, String source, String configType, String bizId,
                   String cloudId, boolean result);

    void UC_MM_C06(String splitType, long bytesSent, int uploadTime, int splitSize, String source, String configType,
                   String bizId, boolean isFinish, String fallback, boolean result, String cloudId);

    void UC_MM_47(APMFileReq req, String action, String md5, String cloudId, boolean mainThread, boolean usedLimit);

    void UC_MM_47(int type, int rateLimit, int exception, long costTime, String action, String md5, String bizId,
                  String cloudId, boolean mainThread, boolean usedLimit);

    void UC_MM_48(String action, APMFileReq req);
}
