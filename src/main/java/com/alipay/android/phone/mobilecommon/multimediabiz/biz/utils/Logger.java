/*
 * An instance logger keeps its tag and forwards d to the static D. The static methods take the tag
 * on each call and map D to debug, P to info and E to error with the throwable.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils;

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
        // Returns a new object on every call; nothing is cached by tag.
        return new Logger(tag);
    }

    public void d(String msg) {
        D(tag, msg);
    }

    public static void D(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    public static void E(String tag, Throwable t, String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg, t);
    }

    public static void P(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }
}
