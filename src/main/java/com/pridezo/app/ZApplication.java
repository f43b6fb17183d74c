/*
 * Application start: it initialises the framework, registers the shared services, runs the ad pipe
 * task, sets up the patch manager and starts push, in that order. The ad service registered here
 * is the object that CdpAdvertisementServiceImpl.getInstance later returns. The ad pipe task runs
 * synchronously inside onCreate, so any lookup it makes sees only the services registered before
 * it. The static application and getResString serve callers that have no Context.
 */
package com.pridezo.app;

import android.app.Application;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageProcessor;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.old.TransferReport;
import com.alipay.dexpatch.DexPatchManager;
import com.alipay.dexpatch.compat.ContextImpl;
import com.alipay.dexpatch.compat.LoggerImpl;
import com.alipay.dexpatch.compat.MonitorImpl;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ConfigService;
import com.alipay.mobile.framework.service.common.DownloadService;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.xmedia.alipayadapter.transfer.AlipayFileService;
import com.alipay.xmedia.apmutils.config.XMediaConfiger;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.impl.CdpAdvertisementServiceImpl;
import com.mpaas.cdp.trigger.AdvertisementPipeTask;
import com.alipay.pushsdk.push.PushContext;
import com.alipay.pushsdk.push.register.RegisterTask;
import com.alipay.pushsdk.thirdparty.ThirdPartyHelper;
import com.alipay.pushsdk.thirdparty.huawei.HuaweiPushManager;
import com.alipay.pushsdk.thirdparty.oppo.OppoPushManager;
import com.alipay.pushsdk.thirdparty.vivo.VivoPushManager;
import com.alipay.pushsdk.thirdparty.xiaomi.XiaoMiPushHelper;
import com.alipay.pushsdk.util.ResourceUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * The app's process start: keeps the application for static callers and starts the framework
 * (app context, service registry, activity tracking) that the SDK modules are joined through.
 */
public class ZApplication extends Application {
    private static ZApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any framework setup, so static callers in the steps below can already reach
        // the application.
        application = this;
        // Must come first, because every later step gets the app context from the launcher agent.
        LauncherApplicationAgent.getInstance().init(this);
        MicroApplicationContext framework = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        framework.registerService(DownloadService.class.getName(), new DownloadService());
        framework.registerService(MultimediaFileService.class.getName(), AlipayFileService.getService());
        TransferReport.registerTransferReport();
        framework.registerService(ConfigService.class.getName(), new ConfigService(this));
        XMediaConfiger.getInstance().registerConfig();
        // Building the ad service also sets its static instance.
        framework.registerService(CdpAdvertisementService.class.getName(), new CdpAdvertisementServiceImpl());
        framework.registerService(MultimediaImageProcessor.class.getName(), new MultimediaImageProcessor());
        framework.registerService(H5Service.class.getName(), new H5Service());
        // Called with run() on the main thread, not posted, so it executes during onCreate after
        // all the services above are registered.
        new AdvertisementPipeTask().run();
        // The patch manager receives compat adapters for context, logging and monitoring. The four
        // calls after it mark those adapters and the outer environment as ready.
        DexPatchManager.getInstance().init(this, new ContextImpl(), new LoggerImpl(), new MonitorImpl());
        LoggerImpl.noteLoggerInited();
        MonitorImpl.noteLoggerInited();
        ContextImpl.setOuterEnvInited();
        ContextImpl.setOuterFrameworkInited();
        // Push starts last, once the framework and its services are in place.
        startPush();
    }

    /** Push: the own-channel registration (trigger 0, service open), then the phone maker's channel. */
    private void startPush() {
        PushContext pushContext = new PushContext(this, "0");
        // Registered before RegisterTask runs, so other code can find the push context by class
        // name.
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(PushContext.class.getName(), pushContext);
        // run() executes the registration on the current thread, not on a new one.
        new RegisterTask(pushContext).run();
        // Only the first matching maker check is used; on other phones only the own channel is
        // registered.
        if (ThirdPartyHelper.isHuawei(this)) {
            HuaweiPushManager.create().connect(this);
        } else if (ThirdPartyHelper.isXiaomi(this)) {
            XiaoMiPushHelper.setupLogger(this);
            MiPushClient.registerPush(this, XiaoMiPushHelper.getAppId(this), XiaoMiPushHelper.getAppKey(this));
        } else if (ThirdPartyHelper.isOppo(this)) {
            // The key and the secret are read from string resources by name.
            OppoPushManager.getInstance(this).register(ResourceUtil.getString(this, "oppo_appkey"), ResourceUtil.getString(this, "oppo_appsecret"));
        } else if (ThirdPartyHelper.isVivo(this)) {
            VivoPushManager.getInstance(this).enablePush();
        }
    }

    public static ZApplication getApplication() {
        return application;
    }

    public static String getResString(int resId) {
        // Needs onCreate to have run first, because application is null until then.
        return application.getString(resId);
    }
}
