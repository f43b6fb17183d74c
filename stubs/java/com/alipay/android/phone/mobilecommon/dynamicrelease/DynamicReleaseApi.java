// Stand-in for the framework's dynamic release: a bundle exists when files/bundles/<name> is there; a request is logged and fails when the bundle is not there, as no bundle server is reached.
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;
import android.util.Log;

import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback;

import java.io.File;

public class DynamicReleaseApi {
    private static final DynamicReleaseApi INSTANCE = new DynamicReleaseApi();
    private volatile Context context;

    public static DynamicReleaseApi getInstance(Context context) {
        INSTANCE.context = context.getApplicationContext();
        return INSTANCE;
    }

    public void requireBundle(String bundleName, DynamicReleaseCallback callback) {
        Log.i("DynamicReleaseApi", "requireBundle " + bundleName);
        callback.onPreExecute();
        if (isBundleExist(bundleName)) {
            callback.onFinish();
        } else {
            callback.onFailed(-1, "bundle " + bundleName + " is not installed");
        }
    }

    public boolean isBundleExist(String bundleName) {
        return new File(context.getFilesDir(), "bundles/" + bundleName).exists();
    }
}
