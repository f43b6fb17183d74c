/*
 * Records analytics behaviors through the logging library's mPaaS logger. Each record is tagged
 * with the CDP business type, the SDK version resolved for the com.mpaas.cdp.BuildConfig class,
 * and an action name: openPage, clicked, exposure or event.
 */
package com.mpaas.cdp.iml;

import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.utils.SdkVersionUtil;
import com.mpaas.cdp.api.IMCdpMdapApi;

/**
 * 分端分析默认实现
 */
public class DefaultMCdpMdapApi implements IMCdpMdapApi {

    @Override
    public void openPage(Behavor behavor) {
        LoggerFactory.getMpaasLogger().behavior(behavor, BizType.CDP, SdkVersionUtil.getVersion("com.mpaas.cdp.BuildConfig"), "openPage");
    }

    @Override
    public void click(Behavor behavor) {

        LoggerFactory.getMpaasLogger().behavior(behavor, BizType.CDP, SdkVersionUtil.getVersion("com.mpaas.cdp.BuildConfig"), "clicked");
    }

    @Override
    public void exposure(Behavor behavor) {

        LoggerFactory.getMpaasLogger().behavior(behavor, BizType.CDP, SdkVersionUtil.getVersion("com.mpaas.cdp.BuildConfig"), "exposure");
    }

    @Override
    public void event(String content,Behavor behavor) {
        // The content argument is not passed on; only the behavior object is logged, under the
        // fixed event action.
        LoggerFactory.getMpaasLogger().behavior(behavor, BizType.CDP, SdkVersionUtil.getVersion("com.mpaas.cdp.BuildConfig"), "event");
    }

}
