// Stand-in for the mPaaS logging facade: hands out loggers that write to android.util.Log.
package com.alipay.mobile.common.logging.api;

public class LoggerFactory {
    private static final TraceLogger TRACE_LOGGER = new TraceLogger();
    private static final MonitorLogger MONITOR_LOGGER = new MonitorLogger();

    public static TraceLogger getTraceLogger() {
        return TRACE_LOGGER;
    }

    public static MonitorLogger getMonitorLogger() {
        return MONITOR_LOGGER;
    }

    private static final LogContext LOG_CONTEXT = new LogContext();
    private static final com.alipay.mobile.common.logging.api.behavior.MpaasLogger MPAAS_LOGGER = new com.alipay.mobile.common.logging.api.behavior.MpaasLogger();
    private static final com.alipay.mobile.common.logging.api.behavor.BehavorLogger BEHAVOR_LOGGER = new com.alipay.mobile.common.logging.api.behavor.BehavorLogger();

    public static LogContext getLogContext() {
        return LOG_CONTEXT;
    }

    public static com.alipay.mobile.common.logging.api.behavior.MpaasLogger getMpaasLogger() {
        return MPAAS_LOGGER;
    }

    public static com.alipay.mobile.common.logging.api.behavor.BehavorLogger getBehavorLogger() {
        return BEHAVOR_LOGGER;
    }
}
