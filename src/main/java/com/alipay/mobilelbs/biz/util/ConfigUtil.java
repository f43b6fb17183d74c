/*
 * Reads one named setting from the framework's ConfigService, which is looked up through the
 * launcher's micro-application context on every call; nothing is cached here.
 */
package com.alipay.mobilelbs.biz.util;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ConfigService;

/**
 * Location settings, read from the framework's config service.
 */
public class ConfigUtil {

    /** The setting's value, null when it is not set. */
    public static String getConfig(String key) {
        ConfigService config = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        // When the service is missing, the result is null, the same as for an unset key, so
        // callers cannot tell the two cases apart.
        return config == null ? null : config.getConfig(key);
    }
}
