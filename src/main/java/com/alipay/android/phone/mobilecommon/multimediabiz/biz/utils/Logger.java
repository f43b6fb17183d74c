package com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Media logging, written through the framework's trace logger.
 */
public class Logger {
    public static void P(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }
}
