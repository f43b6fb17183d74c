package com.alipay.dexpatch.util;

/**
 * The patch engine's logging plug-in point.
 */
public class DPLogger {

    public interface DPLoggerImpl {
        void v(String tag, String msg);

        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);

        void printStackTrace(String tag, Throwable tr, String msg);
    }
}
