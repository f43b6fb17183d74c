// Stand-in for the mPaaS SDK version helper: reads VERSION_NAME of the named BuildConfig class.
package com.alipay.mobile.common.logging.api.utils;

public class SdkVersionUtil {

    public static String getVersion(String buildConfigClassName) {
        try {
            return String.valueOf(Class.forName(buildConfigClassName).getField("VERSION_NAME").get(null));
        } catch (Exception e) {
            return "";
        }
    }
}
