/*
 * Logger that forwards each beacon library message, formatted, to the app's trace logger under the
 * caller's tag.
 */
package org.altbeacon.beacon.b;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Each level goes to the trace logger's level of the same name. Messages are formatted on every
 * call, whatever level the trace logger keeps.
 */
public final class DefaultLogger extends AbstractLogger {
    @Override
    public final void debug(String tag, String format, Object... arguments) {
        // Example: debug("Scan", "found %d", 2) logs "found 2" under the tag "Scan".
        LoggerFactory.getTraceLogger().debug(tag, formatString(format, arguments));
    }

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
        // A format string that does not match its arguments makes String.format throw here, before
        // the trace logger is called.
        LoggerFactory.getTraceLogger().error(tag, formatString(format, arguments));
    }

    @Override
    public final void warn(Throwable t, String tag, String format, Object... arguments) {
        // The throwable overloads pass the exception to the trace logger together with the
        // formatted message.
        LoggerFactory.getTraceLogger().warn(tag, formatString(format, arguments), t);
    }

    @Override
    public final void error(Throwable t, String tag, String format, Object... arguments) {
        LoggerFactory.getTraceLogger().error(tag, formatString(format, arguments), t);
    }
}
