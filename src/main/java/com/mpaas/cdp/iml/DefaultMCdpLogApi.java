/*
 * Routes each log level to the matching method of the logging library's trace logger, passing tag
 * and message through unchanged. The three-argument error overload also forwards the throwable.
 * The logger is fetched from LoggerFactory on every call rather than cached.
 */
package com.mpaas.cdp.iml;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.mpaas.cdp.api.IMCdpLogApi;

/**
 * Api日志接口默认实现
 */
public class DefaultMCdpLogApi implements IMCdpLogApi {

    @Override
    public void v(String tag, String msg) {
        LoggerFactory.getTraceLogger().verbose(tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        LoggerFactory.getTraceLogger().error(tag, msg,tr);
    }
}
