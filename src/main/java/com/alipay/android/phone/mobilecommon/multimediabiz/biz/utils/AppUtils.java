/*
 * Static helpers for facts about the running app. The context comes from the xmedia common
 * AppUtils, the transfer switch from ConfigManager's CommonConf, and the tiny-process check from
 * ActivityManager's list of running processes.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.config.ConfigManager;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.dynamicrelease.DynamicRelease;

import java.util.List;

/**
 * Where the media modules run: the app's context, its process and the transfer switches.
 */
public class AppUtils {
    /** Suffix of the name of the app's tiny process. */
    public static final String TINY_PROCESS_SUFFIX = ":tiny";

    public static Context getApplicationContext() {
        return com.alipay.xmedia.common.biz.utils.AppUtils.getApplicationContext();
    }

    public static boolean isRefractTransferSwitchOn() {
        // Only the value 1 counts as on; 0 or any other value is off.
        return ConfigManager.getInstance().getCommonConfigItem().refractTransferSwitch == 1;
    }

    /**
     * Whether the refactored transfer is in use: its switch is on and its bundle is there.
     */
    public static boolean existTransferBundle() {
        // The switch is checked first, so DynamicRelease is asked only when the switch is on.
        return isRefractTransferSwitchOn() && DynamicRelease.existDynamicRefractBundle();
    }

    public static boolean isInTinyProcess() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Either the service or the process list may be null, and both cases end in false.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only this process's own entry, found by pid, decides the answer: a name ending
                // in :tiny gives true, and a null name gives false.
                if (process.pid == Process.myPid()) {
                    return process.processName != null && process.processName.endsWith(TINY_PROCESS_SUFFIX);
                }
            }
        }
        // Also reached when no entry has this process's pid.
        return false;
    }
}
