package com.alipay.mobilelbs.biz.util;

/**
 * Location settings, read from system properties.
 */
public class ConfigUtil {

    /** The setting's value, null when it is not set. */
    public static String getConfig(String key) {
        return System.getProperty(key);
    }
}
