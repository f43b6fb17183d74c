package org.altbeacon.beacon.b;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * a goes to debug, b to info, c to warn and d to error. The Throwable overloads a and b go to warn
 * and error. Messages are formatted on every call, whatever level the trace logger keeps.
 */
public final class c extends a {
    @Override
    public final void a(String tag, String format, Object... arguments) {
        LoggerFactory.getTraceLogger().debug(tag, a.a(format, arguments));
    }

    @Override
    public final void b(String tag, String format, Object... arguments) {
        LoggerFactory.getTraceLogger().info(tag, a.a(format, arguments));
    }

    @Override
    public final void c(String tag, String format, Object... arguments) {
        LoggerFactory.getTraceLogger().warn(tag, a.a(format, arguments));
    }

    @Override
    public final void d(String tag, String format, Object... arguments) {
        LoggerFactory.getTraceLogger().error(tag, a.a(format, arguments));
    }

    @Override
    public final void a(Throwable t, String tag, String format, Object... arguments) {
        LoggerFactory.getTraceLogger().warn(tag, a.a(format, arguments), t);
    }

    @Override
    public final void b(Throwable t, String tag, String format, Object... arguments) {
        LoggerFactory.getTraceLogger().error(tag, a.a(format, arguments), t);
    }
}
