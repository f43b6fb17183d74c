/*
 * Formats ad-pipeline log lines as "{step};{spaceCode},{msg}", braces included, and passes them to
 * AdLog at info, warning or error level; e.g. info("FILL", "S1", "ok") logs "{FILL};{S1},{ok}".
 */
package com.mpaas.cdp.biz.log;

import com.mpaas.cdp.util.AdLog;

public class AdBizLog {

    public static final String ADBIZ_STEP_RPC = "REQUEST";
    public static final String ADBIZ_STEP_FILTER = "FILTER";
    public static final String ADBIZ_STEP_FILL = "FILL";
    public static final String ADBIZ_STEP_SHOW = "SHOW";

    public static void info(String step, String spaceCode, String msg) {
        AdLog.i(String.format("{%s};{%s},{%s}", step, spaceCode, msg));
    }

    /**
     * w and e take spaceCode before step, the reverse of info's order, yet all three print step
     * first.
     */
    public static void w(String spaceCode, String step, String msg) {
        AdLog.w(String.format("{%s};{%s},{%s}", step, spaceCode, msg));
    }

    public static void e(String spaceCode, String step, String msg, Exception e) {
        AdLog.e(String.format("{%s};{%s},{%s}", step, spaceCode, msg), e);
    }

}
