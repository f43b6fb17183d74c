/*
 * Implements every Logger method with an empty body, so tags, formats, arguments and throwables
 * are all dropped.
 */
package org.altbeacon.beacon.b;

// Discards every message
public final class EmptyLogger implements Logger {
    /**
     * Arguments are never formatted here, so even a malformed format string costs nothing and
     * cannot throw.
     */
    @Override
    public final void debug(String tag, String format, Object... arguments) {
    }

    /**
     * The throwable overloads drop the exception without reading it.
     */
    @Override
    public final void warn(Throwable t, String tag, String format, Object... arguments) {
    }

    @Override
    public final void info(String tag, String format, Object... arguments) {
    }

    @Override
    public final void error(Throwable t, String tag, String format, Object... arguments) {
    }

    @Override
    public final void warn(String tag, String format, Object... arguments) {
    }

    @Override
    public final void error(String tag, String format, Object... arguments) {
    }
}
