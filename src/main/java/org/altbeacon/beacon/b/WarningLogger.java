/*
 * A Logger that LogManager.logger can be set to so that only warn and error output reaches the
 * trace logger. Those four calls build the message with formatString and go to the trace logger's
 * level of the same name.
 */
package org.altbeacon.beacon.b;

import com.alipay.mobile.common.logging.api.LoggerFactory;

// Only warnings and errors are logged
public final class WarningLogger extends AbstractLogger {

    /**
     * Debug and info calls return at once, so their arguments are never formatted.
     */
    @Override
    public final void debug(String tag, String format, Object... arguments) {
    }

    @Override
    public final void info(String tag, String format, Object... arguments) {
    }

    @Override
    public final void warn(String tag, String format, Object... arguments) {
        LoggerFactory.getTraceLogger().warn(tag, formatString(format, arguments));
    }

    @Override
    public final void error(String tag, String format, Object... arguments) {
        LoggerFactory.getTraceLogger().error(tag, formatString(format, arguments));
    }

    /**
     * The Throwable overloads keep the same levels as in GeneralLogger.
     */
    @Override
    public final void warn(Throwable tr, String tag, String format, Object... arguments) {
        // The throwable moves from first argument to last, after the built message, as the trace
        // logger takes it.
        LoggerFactory.getTraceLogger().warn(tag, formatString(format, arguments), tr);
    }

    @Override
    public final void error(Throwable tr, String tag, String format, Object... arguments) {
        LoggerFactory.getTraceLogger().error(tag, formatString(format, arguments), tr);
    }
}
