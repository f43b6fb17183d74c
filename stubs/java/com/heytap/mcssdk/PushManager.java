// Stand-in for the OPPO push SDK's PushManager: on OPPO phones, registration answers this device's registerID (made once, kept), or an error while the service is unreachable (no network, no app key).
package com.heytap.mcssdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.heytap.mcssdk.callback.PushCallback;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Context context;
    private String appKey;
    private String appSecret;
    private PushCallback callback;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.callback = callback;
        getRegister();
    }

    public void getRegister() {
        if (callback == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            callback.onRegister(-1, null); // service unreachable
        } else if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            callback.onRegister(-2, null); // app key or secret refused
        } else {
            SharedPreferences prefs = context.getSharedPreferences("heytap_push", Context.MODE_PRIVATE);
            String id = prefs.getString("registerID", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("registerID", id).apply();
            }
            callback.onRegister(0, id);
        }
    }

    /** The prompt is the phone's own system dialog; off an OPPO phone there is none to show. */
    public void requestNotificationPermission() {
    }

    public void getNotificationStatus() {
        callback.onGetNotificationStatus(0, NotificationManagerCompat.from(context).areNotificationsEnabled() ? 0 : 1);
    }

    /**
     * Always answers code 0 and status 0 without asking any service, unlike the real SDK, which
     * reports the push service's actual state.
     */
    public void getPushStatus() {
        callback.onGetPushStatus(0, 0);
    }
}
