package org.altbeacon.beacon.b;

import com.alipay.mobile.common.logging.api.LoggerFactory;

// Only warnings and errors are logged
public final class h extends a {

    /**
     * Debug and info calls return at once, so their arguments are never formatted.
     */
    @Override
    public final void a(String tag, String format, Object... arguments) {
    }

    @Override
    public final void b(String tag, String format, Object... arguments) {
    }

    @Override
    public final void c(String tag, String format, Object... arguments) {
        LoggerFactory.getTraceLogger().warn(tag, a.a(format, arguments));
    }

    @Override
    public final void d(String tag, String format, Object... arguments) {
        LoggerFactory.getTraceLogger().error(tag, a.a(format, arguments));
    }

    /**
     * The Throwable overloads keep the same levels as in g: a to warn, b to error.
     */
    @Override
    public final void a(Throwable tr, String tag, String format, Object... arguments) {
        LoggerFactory.getTraceLogger().warn(tag, a.a(format, arguments), tr);
    }

    @Override
    public final void b(Throwable tr, String tag, String format, Object... arguments) {
        LoggerFactory.getTraceLogger().error(tag, a.a(format, arguments), tr);
    }
}
