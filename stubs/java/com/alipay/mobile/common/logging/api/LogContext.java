// Stand-in for the mPaaS log context: the app's product id and version, and the user id set at login.
package com.alipay.mobile.common.logging.api;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class LogContext {
    private volatile String userId;

    public String getProductId() {
        return LauncherApplicationAgent.getInstance().getApplicationContext().getPackageName();
    }

    public String getProductVersion() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public String getUserId() {
        return userId;
    }

    /** The login sets the signed-in user; null when signed out. */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
