// Stand-in for the mPaaS APSharedPreferences: SharedPreferences with the put methods on the store, kept until commit/apply.
package com.alipay.android.phone.mobilesdk.storage.sp;

import android.content.SharedPreferences;

public class APSharedPreferences {
    private final SharedPreferences sp;
    private SharedPreferences.Editor editor;

    APSharedPreferences(SharedPreferences sp) {
        this.sp = sp;
    }

    private SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = sp.edit();
        }
        return editor;
    }

    public long getLong(String key, long defValue) { return sp.getLong(key, defValue); }
    public String getString(String key, String defValue) { return sp.getString(key, defValue); }
    public boolean getBoolean(String key, boolean defValue) { return sp.getBoolean(key, defValue); }
    public boolean contains(String key) { return sp.contains(key); }

    public APSharedPreferences putLong(String key, long value) { editor().putLong(key, value); return this; }
    public APSharedPreferences putString(String key, String value) { editor().putString(key, value); return this; }
    public APSharedPreferences putBoolean(String key, boolean value) { editor().putBoolean(key, value); return this; }

    public boolean commit() { return editor().commit(); }
    public void apply() { editor().apply(); }
}
