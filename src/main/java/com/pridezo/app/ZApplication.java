package com.pridezo.app;

import android.app.Application;

import com.alipay.mobile.framework.LauncherApplicationAgent;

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
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(com.mpaas.cdp.CdpAdvertisementService.class.getName(), new com.mpaas.cdp.impl.CdpAdvertisementServiceImpl());
    }

    public static ZApplication getApplication() {
        return application;
    }

    public static String getString2(int resId) {
        return application.getString(resId);
    }
}
