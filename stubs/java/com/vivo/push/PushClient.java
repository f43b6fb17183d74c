// Stand-in for the vivo push SDK's PushClient: on vivo phones, turning push on makes this device's regId once, keeps it, and answers through the listener and the app's receiver.
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public class PushClient {
    private final Context context;
    private boolean initialized;

    private PushClient(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new client here, so the flag set by initialize() does not carry over to a
     * client from a later call, and turnOnPush on that client reports 1002; the real SDK hands out
     * one shared instance.
     */
    public static PushClient getInstance(Context context) {
        return new PushClient(context.getApplicationContext());
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void initialize() {
        initialized = true;
    }

    public void checkManifest() throws VivoPushException {
        for (String key : new String[]{"com.vivo.push.api_key", "com.vivo.push.app_id"}) {
            Bundle meta = null;
            try {
                meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            if (meta == null || meta.get(key) == null) {
                throw new VivoPushException("meta-data " + key + " is missing");
            }
        }
    }

    public void turnOnPush(final IPushActionListener listener) {
        int state = 0;
        if (!initialized) {
            state = 1002; // not initialized
        } else {
            try {
                checkManifest();
                SharedPreferences prefs = context.getSharedPreferences("vivo_push", Context.MODE_PRIVATE);
                if (getRegId() == null) {
                    prefs.edit().putString("regId", UUID.randomUUID().toString().replace("-", "")).commit();
                }
                context.sendBroadcast(new Intent("com.vivo.pushclient.action.RECEIVE").setPackage(context.getPackageName())
                        .putExtra("method", "regId").putExtra("regId", getRegId()));
            } catch (VivoPushException e) {
                state = 10003; // app id or key missing
            }
        }
        final int result = state;
        new Handler(Looper.getMainLooper()).post(() -> listener.onStateChanged(result));
    }

    public String getRegId() {
        return context.getSharedPreferences("vivo_push", Context.MODE_PRIVATE).getString("regId", null);
    }
}
