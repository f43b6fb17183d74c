/*
 * A singleton facade over AppUtils' static registry that adds generics, so callers register and
 * fetch services by interface without casting; a service registered here is visible through
 * AppUtils, and the reverse is also true.
 */
package com.alipay.xmedia.common.biz.serviceloader;

import com.alipay.xmedia.common.biz.utils.AppUtils;

/**
 * Registers and finds media services by interface, in the same registry as AppUtils.
 */
public class MediaServiceLoader {
    private static final MediaServiceLoader INSTANCE = new MediaServiceLoader();

    public static MediaServiceLoader getInstance() {
        return INSTANCE;
    }

    public <T> void registerService(Class<T> clazz, T service) {
        AppUtils.registerService(clazz, service);
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> clazz) {
        // Returns null when nothing is registered under clazz.
        return (T) AppUtils.getService(clazz);
    }
}
