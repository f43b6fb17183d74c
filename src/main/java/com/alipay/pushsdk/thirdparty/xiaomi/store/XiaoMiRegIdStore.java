/*
 * Reads and writes one string in a private preferences file; getRegId gives null until saveRegId
 * has stored a value.
 */
package com.alipay.pushsdk.thirdparty.xiaomi.store;

import android.content.Context;

/**
 * Keeps the Xiaomi registration id across starts.
 */
public final class XiaoMiRegIdStore {
    private static final String PREFS = "push_xiaomi";
    private static final String KEY = "regId";

    public static String getRegId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
    }

    public static void saveRegId(Context context, String regId) {
        // apply writes to disk in the background, but getRegId sees the new value at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, regId).apply();
    }
}
