/*
 * Answers whether the active network connection is a cellular one.
 */
package com.mpaas.cdp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class NetUtil {

    /**
     * True when the active network is a cellular one.
     */
    public static boolean isMobile() {
        ConnectivityManager cm = (ConnectivityManager) LauncherApplicationAgent.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network counts as not mobile. Wi-Fi and
        // every other type also return false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
