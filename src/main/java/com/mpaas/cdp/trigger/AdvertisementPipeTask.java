/*
 * Startup task that initializes the advertisement service when one is registered. It then hooks
 * both base activity onResume point-cuts to a new AdvertisementAdvice, registers the H5 plugin and
 * asks the DB cache to check ad space data, in that order, on whatever thread runs it.
 */
package com.mpaas.cdp.trigger;

import com.alipay.mobile.aspect.FrameworkPointCutManager;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.biz.db.AdDBCacheSingleton;

/**
 * 添加页面生命周期的处理
 */ public class AdvertisementPipeTask implements Runnable {
    @Override
    public void run() {
        MicroApplicationContext applicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        CdpAdvertisementService advertisementService = applicationContext.getExtServiceByInterface(CdpAdvertisementService.class.getName());
        if (advertisementService != null) {
            // Both arguments are passed as null. When no service is registered, initialization is
            // skipped but the registrations below still run.
            advertisementService.initialized(null, null);
        }

        FrameworkPointCutManager.getInstance().registerPointCutAdvice(new String[]{"void com.alipay.mobile.framework.app.ui.BaseActivity.onResume()",
                "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onResume()"}, new AdvertisementAdvice());

        AdH5PluginRegister.registerH5Plugin();
        //检查广告位数据
        AdDBCacheSingleton.getInstance().checkSpaceData();
    }
}
