/*
 * Two time sources: the device wall clock, and a server time that is always -1.
 */
package com.mpaas.cdp.util;

public class TimeUtil {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Server-synchronised time; the app has no time service, so it is unknown (-1).
     */
    public static long getServerTime() {
        return -1;
    }
}
