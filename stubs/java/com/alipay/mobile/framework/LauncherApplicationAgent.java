// Stand-in for the mPaaS framework's launcher agent: holds the application and its MicroApplicationContext.
package com.alipay.mobile.framework;

import android.app.Application;

public class LauncherApplicationAgent {
    private static final LauncherApplicationAgent INSTANCE = new LauncherApplicationAgent();
    private Application application;
    private final MicroApplicationContext microApplicationContext = new MicroApplicationContext();

    public static LauncherApplicationAgent getInstance() {
        return INSTANCE;
    }

    /** Called once by the app's start: keeps the application and tracks its activities. */
    public void init(Application app) {
        application = app;
        microApplicationContext.attach(app);
        microApplicationContext.registerService(com.alipay.mobile.framework.service.common.TaskScheduleService.class.getName(), new com.alipay.mobile.framework.service.common.TaskScheduleService());
        microApplicationContext.registerService(com.alipay.mobile.framework.service.common.RpcService.class.getName(), new com.alipay.mobile.framework.service.common.RpcService());
    }

    public Application getApplicationContext() {
        return application;
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return microApplicationContext;
    }
}
