/*
 * Thin wrappers over the framework trace logger. makeLogTag prefixes a name with "mPush.", so
 * "ConnectionManager" becomes "mPush.ConnectionManager", and the overloads without a tag use plain
 * "mPush".
 */
package com.alipay.pushsdk.util.log;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * The push module's logging, written through the framework's trace logger.
 */
public final class LogUtil {
    public static final String TAG = "mPush";

    public static String makeLogTag(String name) {
        return TAG + "." + name;
    }

    public static void d(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void w(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(tag, msg);
    }

    public static void e(String msg) {
        LoggerFactory.getTraceLogger().error(TAG, msg);
    }

    public static void e(Throwable t) {
        LoggerFactory.getTraceLogger().error(TAG, t);
    }

    public static void e(String tag, Throwable t) {
        LoggerFactory.getTraceLogger().error(tag, t);
    }

    /**
     * Logs the throwable at warn level, not error.
     */
    public static void printErr(Throwable t) {
        LoggerFactory.getTraceLogger().warn(TAG, t);
    }
}
