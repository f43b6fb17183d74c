/*
 * Sorts the device into two levels using the platform's low-RAM flag.
 */
package com.mpaas.cdp.util;

import android.app.ActivityManager;
import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class DevicePerformUtil {

    /**
     * 1 for a low-end (low-RAM) device, 2 otherwise.
     */
    public static int getDeviceLevel() {
        ActivityManager am = (ActivityManager) LauncherApplicationAgent.getInstance().getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager counts as a normal device, level 2.
        return am != null && am.isLowRamDevice() ? 1 : 2;
    }
}
