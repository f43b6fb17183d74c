// Stand-in for the mPaaS DeviceInfo: OS version, brand, model and screen size of this device.
package com.alipay.mobile.common.info;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

public class DeviceInfo {
    private static DeviceInfo instance;
    private final DisplayMetrics metrics;

    private DeviceInfo(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static synchronized DeviceInfo createInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context.getApplicationContext());
        }
        return instance;
    }

    public static DeviceInfo getInstance() {
        return instance;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getmMobileBrand() {
        return Build.BRAND;
    }

    public String getmMobileModel() {
        return Build.MODEL;
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }
}
