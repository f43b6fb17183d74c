// Stand-in for the mPaaS storage SharedPreferencesManager: named preference stores over Android's SharedPreferences.
package com.alipay.android.phone.mobilesdk.storage.sp;

import android.content.Context;

public class SharedPreferencesManager {

    public static APSharedPreferences getInstance(Context context, String name) {
        return new APSharedPreferences(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}
