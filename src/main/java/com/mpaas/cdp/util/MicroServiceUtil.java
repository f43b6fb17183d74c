/*
 * Both lookups go through the launcher's app context on every call; nothing is cached.
 */
package com.mpaas.cdp.util;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;

/**
 * Framework lookups: ext services by interface and background RPC proxies.
 */
public class MicroServiceUtil {

    public static <T> T getBgRpcProxy(Class<T> facade) {
        // Finds the RPC service by its interface name, then returns that service's background
        // proxy for the facade.
        RpcService rpcService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        return rpcService.getBgRpcProxy(facade);
    }

    public static <T> T getExtServiceByInterface(Class<T> clazz) {
        // The lookup key is the interface's fully qualified class name.
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(clazz.getName());
    }
}
