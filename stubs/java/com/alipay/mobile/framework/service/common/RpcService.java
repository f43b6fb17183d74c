// Stand-in for the mPaaS RPC service: a facade's calls go, in process, to its server stand-in <facade>Server.
package com.alipay.mobile.framework.service.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

public class RpcService {

    @SuppressWarnings("unchecked")
    public <T> T getBgRpcProxy(Class<T> facade) {
        return (T) Proxy.newProxyInstance(facade.getClassLoader(), new Class<?>[]{facade}, (proxy, method, args) -> {
            // Each call builds a fresh <facade>Server in process, unlike the framework's RPC,
            // which calls over the network.
            Object server = Class.forName(facade.getName() + "Server").getDeclaredConstructor().newInstance();
            try {
                return method.invoke(server, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }
}
