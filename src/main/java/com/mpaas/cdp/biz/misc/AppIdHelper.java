/*
 * A static helper that finds an activity's app id.
 */
package com.mpaas.cdp.biz.misc;

import android.app.Activity;
import android.text.TextUtils;

public class AppIdHelper {

    /**
     * The app id the activity was started under (its "appId" extra), else the app's own package.
     */
    public static String getAppId(Activity activity) {
        // Guards against a null intent; an empty or missing extra falls back to the package name.
        String appId = activity.getIntent() == null ? null : activity.getIntent().getStringExtra("appId");
        return TextUtils.isEmpty(appId) ? activity.getPackageName() : appId;
    }
}
