package org.altbeacon.beacon.b;

import com.alipay.mobile.common.logging.api.LoggerFactory;

// 功能: 一般日志记录器
// 包含: 各等级日志记录
public final class g extends a {

    /**
     * Same mapping as c: a to debug, b to info, c to warn, d to error. The Throwable a goes to
     * warn and b to error, and every message is formatted through a.a first.
     */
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
    public final void a(Throwable tr, String tag, String format, Object... arguments) {
        LoggerFactory.getTraceLogger().warn(tag, a.a(format, arguments), tr);
    }

    @Override
    public final void b(Throwable tr, String tag, String format, Object... arguments) {
        LoggerFactory.getTraceLogger().error(tag, a.a(format, arguments), tr);
    }
}
