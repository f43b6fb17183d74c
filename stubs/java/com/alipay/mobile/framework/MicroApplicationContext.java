// Stand-in for the mPaaS framework's MicroApplicationContext: a service registry and the top activity.
package com.alipay.mobile.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.mpaas.nebula.adapter.api.MPNebula;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MicroApplicationContext {
    private final Map<String, Object> services = new ConcurrentHashMap<>();
    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    void attach(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { topActivity = new WeakReference<>(a); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { topActivity = new WeakReference<>(a); }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) {
                if (topActivity.get() == a) topActivity = new WeakReference<>(null);
            }
        });
    }

    public <T> void registerService(String name, T service) {
        services.put(name, service);
    }

    @SuppressWarnings("unchecked")
    public <T> T findServiceByInterface(String name) {
        return (T) services.get(name);
    }

    public <T> T getExtServiceByInterface(String name) {
        return findServiceByInterface(name);
    }

    /** Opens the app id's page: a "url" param goes to the H5 container, else the activity answering the app id. */
    public void startApp(String sourceAppId, String targetAppId, Bundle params) {
        if (params != null && params.getString("url") != null) {
            MPNebula.startApp(targetAppId, params);
            return;
        }
        Application app = LauncherApplicationAgent.getInstance().getApplicationContext();
        Intent intent = new Intent(targetAppId).setPackage(app.getPackageName()).putExtra("appId", targetAppId);
        if (params != null) intent.putExtras(params);
        app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public WeakReference<Activity> getTopActivity() {
        return topActivity;
    }

    /** The app of the top activity: the app id it was started with, else the package's. */
    public com.alipay.mobile.framework.app.MicroApplication findTopRunningApp() {
        Activity top = topActivity.get();
        if (top == null) return null;
        String appId = top.getIntent() == null ? null : top.getIntent().getStringExtra("appId");
        return new com.alipay.mobile.framework.app.MicroApplication(appId != null ? appId : top.getPackageName());
    }
}
