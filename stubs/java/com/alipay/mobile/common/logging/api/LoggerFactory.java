// Stand-in for the mPaaS logging facade: hands out loggers that write to android.util.Log.
package com.alipay.mobile.common.logging.api;

public class LoggerFactory {
    private static final TraceLogger TRACE_LOGGER = new TraceLogger();

    public static TraceLogger getTraceLogger() {
        return TRACE_LOGGER;
    }
}
