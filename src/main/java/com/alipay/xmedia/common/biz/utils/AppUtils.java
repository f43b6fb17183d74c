/*
 * Static, process-wide holders: a concurrent map from interface class to service instance, shared
 * with MediaServiceLoader, and access to the launcher's application context.
 */
package com.alipay.xmedia.common.biz.utils;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's context and the media services registered by their interface.
 */
public class AppUtils {
    private static final Map<Class, Object> SERVICES = new ConcurrentHashMap<Class, Object>();

    public static void registerService(Class clazz, Object service) {
        // A later registration for the same class replaces the earlier one; ConcurrentHashMap
        // throws NullPointerException for a null class or service.
        SERVICES.put(clazz, service);
    }

    public static Object getService(Class clazz) {
        return SERVICES.get(clazz);
    }

    public static Context getApplicationContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }
}
