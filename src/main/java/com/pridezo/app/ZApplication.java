package com.pridezo.app;

import android.app.Application;

import com.alipay.dexpatch.DexPatchManager;
import com.alipay.dexpatch.compat.ContextImpl;
import com.alipay.dexpatch.compat.LoggerImpl;
import com.alipay.dexpatch.compat.MonitorImpl;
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
        DexPatchManager.getInstance().init(this, new ContextImpl(), new LoggerImpl(), new MonitorImpl());
        LoggerImpl.noteLoggerInited();
        MonitorImpl.noteLoggerInited();
        ContextImpl.setOuterEnvInited();
        ContextImpl.setOuterFrameworkInited();
    }

    public static ZApplication getApplication() {
        return application;
    }

    public static String getString2(int resId) {
        return application.getString(resId);
    }
}
