/*
 * Holds the last HMS token that was set, for example by PushTokenDispatcher; it is volatile so
 * every thread sees the latest value, and it is empty until a token is set.
 */
package com.alipay.pushsdk.util;

/**
 * Device facts the push channels leave behind: the HMS token this process received.
 */
public final class DeviceInfo {
    private static volatile String hmsToken = "";

    public static String getHmsToken() {
        return hmsToken;
    }

    public static void setHmsToken(String token) {
        hmsToken = token;
    }
}
