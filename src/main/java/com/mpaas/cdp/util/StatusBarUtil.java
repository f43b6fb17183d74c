/*
 * Reads the system status bar height from platform resources and tells whether the OS level
 * supports translucent bars.
 */
package com.mpaas.cdp.util;

import android.app.Activity;
import android.os.Build;

/**
 * Status bar height, for pages drawn below a translucent status bar.
 */
public class StatusBarUtil {

    /**
     * Translucent status bars exist from KitKat on.
     */
    public static boolean isSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * The platform's status_bar_height dimension, or 0 if it has none.
     */
    public static int getStatusBarHeight(Activity activity) {
        // Looks up the framework dimension by name; getIdentifier returns 0 when it does not
        // exist.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getDimensionPixelSize rounds the size to whole pixels.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
