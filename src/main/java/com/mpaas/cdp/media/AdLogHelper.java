/*
 * Static logging shortcuts that forward to AdLog; the tagged error method also writes to the
 * framework trace logger, and the tag is used only there.
 */
package com.mpaas.cdp.media;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.mpaas.cdp.util.AdLog;

public final class AdLogHelper {

    public static final void logDebug(String message) {
        AdLog.d(message);
    }

    public static final void logWarn(String message) {
        AdLog.w(message);
    }

    public static final void logError(String tag, String message) {
        LoggerFactory.getTraceLogger().error(tag, message);
        AdLog.e(message);
    }

    public static final void logError(String message, Throwable throwable) {
        AdLog.e(message,throwable);
    }
}
