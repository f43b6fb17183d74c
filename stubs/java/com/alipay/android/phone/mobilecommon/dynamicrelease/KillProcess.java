// Stand-in for the framework's dynamic-release KillProcess: keeps the mark that the app must restart for a patch.
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;

/**
 * Keeps the mark that the app must restart for a patch to take effect; loaded by name from the
 * patch bridge.
 */
public class KillProcess {
    public static final String PREFS = "dynamicrelease";
    public static final String KEY_NEED_RESTART = "need_restart";

    public static void setNeedRestart(Context context, boolean needRestart) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_NEED_RESTART, needRestart).apply();
    }
}
