/*
 * Static pass-throughs to the trace logger: d maps to debug and e to error, each with the caller's
 * tag.
 */
package com.alipay.mobile.beehive.imagebase.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Log wrapper of the image module, written through the trace logger.
 */
public class LogUtils {

	public static void d(String tag, String msg) {
		LoggerFactory.getTraceLogger().debug(tag, msg);
	}

	public static void e(String tag, String msg) {
		LoggerFactory.getTraceLogger().error(tag, msg);
	}
}
