// Stand-in for the mPaaS AppInfo: the app's version name.
package com.alipay.mobile.common.info;

import android.content.Context;

public class AppInfo {
    private final Context context;

    private AppInfo(Context context) {
        this.context = context;
    }

    public static AppInfo createInstance(Context context) {
        return new AppInfo(context);
    }

    public String getProductVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }
}
