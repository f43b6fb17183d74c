/*
 * Forwards the record as one info line under the LocationLogger tag, adding and filtering nothing.
 */
package com.alipay.mobilelbs.biz.core.log;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Writes the behaviour record of a location request.
 */
public class LocationLogger {

    public static void log(String record) {
        LoggerFactory.getTraceLogger().info("LocationLogger", record);
    }
}
