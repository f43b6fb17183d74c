/*
 * A logging hook with Android-style levels; the second e overload also takes a throwable.
 */
package com.mpaas.cdp.api;

public interface IMCdpLogApi {

    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);
}
