/*
 * Static helpers that fetch services registered with AppUtils and register optional modules. The
 * cache service and task manager getters throw when their service is absent, while the exception
 * parser falls back to 0. The register methods load their module classes by name through
 * reflection, so this class has no compile-time dependency on those modules. registerTaskManager
 * has to run before getTaskManager, because the task manager is only put into AppUtils there.
 */
package com.alipay.xmedia.apmutils.cache;

import com.alipay.xmedia.cache.api.APMCacheService;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.xmedia.serviceapi.except.APMExceptionParser;
import com.alipay.xmedia.serviceapi.task.APMTaskManager;

import java.lang.reflect.Method;

public class ServiceUtils {

    /**
     * logDebug
     * @param message
     */



    public static void logDebug(String message) {
        Logger.D("ServiceUtils", message);
    }

    /**
     * getCacheService
     *
     * @return APMCacheService
     */
    public static APMCacheService getCacheService() {
        // Fails fast with a NullPointerException instead of returning null, so callers never get a
        // null cache service.
        APMCacheService cacheService = (APMCacheService) AppUtils.getService(APMCacheService.class);
        if (cacheService == null) {
            throw new NullPointerException("cache service hasn't been registered");
        } else {
            return cacheService;
        }
    }

    /**
     * getTaskManager
     *
     * @return APMTaskManager
     */
    public static APMTaskManager getTaskManager() {
        APMTaskManager taskManager = (APMTaskManager) AppUtils.getService(APMTaskManager.class);
        if (taskManager == null) {
            throw new NullPointerException("taskmanager  hasn't been registered");
        } else {
            return taskManager;
        }
    }

    /**
     * parseException
     *
     * @param throwable
     * @return int
     */
    public static int parseException(Throwable throwable) {
        APMExceptionParser exceptionParser = (APMExceptionParser) AppUtils.getService(APMExceptionParser.class);
        // With no parser registered, every throwable maps to 0.
        return exceptionParser == null ? 0 : exceptionParser.parseException(throwable);
    }

    /**
     * registerDBUserService
     */
    public static void registerDBUserService() {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            // Calls a static no-argument register() on the named class, which is why invoke gets a
            // null target. A missing class or method, or a failure inside register, is caught
            // below and only logged, so startup continues.
            Method method = Class.forName("com.alipay.xmedia.dbuser.DbUserService").getMethod("register");
            method.invoke(null);


            // The elapsed time is logged only on success, because an exception skips this line.
            logDebug("registerDBUserService cost=" + (System.currentTimeMillis() - currentTimeMillis) + "ms");
        } catch (Exception e) {
            Logger.E("ServiceUtils", e, "registerDBUserService ");
        }
    }


    /**
     * registerHttpClient
     */
    public static void registerHttpClient() {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            Method method = Class.forName("com.alipay.xmedia.httpclient.HttpClientService").getMethod("register");
            method.invoke(null);

            logDebug("registerHttpClient cost=" + (System.currentTimeMillis() - currentTimeMillis) + "ms");

        } catch (Exception e) {
            Logger.E("ServiceUtils", e, "registerHttpClient ");
        }
    }

    /**
     * registerTaskManager
     */
    public static void registerTaskManager() {
        try {
            long currentTimeMillis = System.currentTimeMillis();

            // The static getInstance result is registered under APMTaskManager.class. A null
            // result is skipped, so getTaskManager would still throw afterwards.
            Method method = Class.forName("com.alipay.xmedia.task.manager.TaskManager").getMethod("getInstance");
            APMTaskManager taskmanager = (APMTaskManager) method.invoke(null);
            if (taskmanager != null) {
                AppUtils.registerService(APMTaskManager.class, taskmanager);
            }
            logDebug(" registerTaskManager cost =" + (System.currentTimeMillis() - currentTimeMillis) + "ms");

        } catch (Exception e) {
            Logger.E("ServiceUtils", e, " registerTaskManager>");
        }
    }
}
