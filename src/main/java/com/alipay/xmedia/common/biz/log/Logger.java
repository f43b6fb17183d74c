/*
 * A thin wrapper over the framework's trace logger. The static E and D take a tag on every call,
 * while an instance from getLogger keeps its tag for e.
 */
package com.alipay.xmedia.common.biz.log;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Media logging, written through the framework's trace logger.
 */
public class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    public void e(Throwable t, String msg) {
        E(tag, t, msg);
    }

    public static void E(String tag, Throwable t, String msg) {
        // The framework logger takes the message before the throwable, the reverse of E's
        // parameter order.
        LoggerFactory.getTraceLogger().error(tag, msg, t);
    }

    public static void D(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }
}
