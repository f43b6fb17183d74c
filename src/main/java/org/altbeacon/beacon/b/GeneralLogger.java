/*
 * Sends every log call, at every level, to the trace logger from LoggerFactory. The trace logger
 * is looked up again on each call rather than kept in a field. Each message is first built by
 * formatString from the format and arguments.
 */
package org.altbeacon.beacon.b;

import com.alipay.mobile.common.logging.api.LoggerFactory;

// 功能: 一般日志记录器
// 包含: 各等级日志记录
public final class GeneralLogger extends AbstractLogger {

    /**
     * Same mapping as DefaultLogger: each level to the trace logger's level of the same name, and
     * every message is formatted through formatString first.
     */
    @Override
    public final void debug(String tag, String format, Object... arguments) {
        LoggerFactory.getTraceLogger().debug(tag, formatString(format, arguments));
    }

    /**
     * info maps to the trace logger's info, and nothing is filtered by level here.
     */
    @Override
    public final void info(String tag, String format, Object... arguments) {
        LoggerFactory.getTraceLogger().info(tag, formatString(format, arguments));
    }

    @Override
    public final void warn(String tag, String format, Object... arguments) {
        LoggerFactory.getTraceLogger().warn(tag, formatString(format, arguments));
    }

    @Override
    public final void error(String tag, String format, Object... arguments) {
        LoggerFactory.getTraceLogger().error(tag, formatString(format, arguments));
    }

    @Override
    public final void warn(Throwable tr, String tag, String format, Object... arguments) {
        // The Throwable comes first in this interface but is passed last to the trace logger,
        // after the built message.
        LoggerFactory.getTraceLogger().warn(tag, formatString(format, arguments), tr);
    }

    @Override
    public final void error(Throwable tr, String tag, String format, Object... arguments) {
        LoggerFactory.getTraceLogger().error(tag, formatString(format, arguments), tr);
    }
}
