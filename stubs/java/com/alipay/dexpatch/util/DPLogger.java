// Stand-in for the patch engine's DPLogger: its logging plug-in point.
package com.alipay.dexpatch.util;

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
