package com.pridezo.app;

import android.app.Application;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.old.TransferReport;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.DownloadService;
import com.alipay.xmedia.alipayadapter.transfer.AlipayFileService;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.impl.CdpAdvertisementServiceImpl;

/**
 * The app's process start: keeps the application for static callers and starts the framework
 * (app context, service registry, activity tracking) that the SDK modules are joined through.
 */
public class ZApplication extends Application {
    private static ZApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        LauncherApplicationAgent.getInstance().init(this);
        MicroApplicationContext framework = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        framework.registerService(DownloadService.class.getName(), new DownloadService());
        framework.registerService(MultimediaFileService.class.getName(), AlipayFileService.getService());
        TransferReport.registerTransferReport();
        framework.registerService(CdpAdvertisementService.class.getName(), new CdpAdvertisementServiceImpl());
    }

    public static ZApplication getApplication() {
        return application;
    }

    public static String getString2(int resId) {
        return application.getString(resId);
    }
}
