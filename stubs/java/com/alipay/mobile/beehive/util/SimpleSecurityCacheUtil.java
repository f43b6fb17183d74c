// Stand-in for the mPaaS beehive key/value cache, kept in the app's shared preferences.
package com.alipay.mobile.beehive.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class SimpleSecurityCacheUtil {

    private static SharedPreferences sp() {
        return LauncherApplicationAgent.getInstance().getApplicationContext()
                .getSharedPreferences("simple_security_cache", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return sp().getString(key, null);
    }

    public static void setString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
