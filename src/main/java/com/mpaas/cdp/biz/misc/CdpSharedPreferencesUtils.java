/*
 * Reads and writes strings in a private SharedPreferences file named "mpaas_cdp" plus the current
 * user ID when one is set, which gives each user separate values.
 */
package com.mpaas.cdp.biz.misc;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class CdpSharedPreferencesUtils {

    public static final String SP_NAME = "mpaas_cdp";

    /**
     * The file name is worked out again on every access, so values written before a user ID exists
     * are not seen once one is set.
     */
    public static SharedPreferences getSharedSp() {
        return LauncherApplicationAgent.getInstance().getApplicationContext().getSharedPreferences(name(), Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return getSharedSp().getString(key, def);
    }

    public static String name() {
        String name = SP_NAME;

        String userId = LoggerFactory.getLogContext().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            name = SP_NAME + userId;
        }
        return name;
    }

    /**
     * A missing key reads as the empty string.
     */
    public static String getString(String key) {
        return getString(key, "");

    }

    public static void putString(String key, String value) {
        // commit writes to disk synchronously on the calling thread.
        getSharedSp().edit().putString(key, value).commit();
    }
}
