/*
 * Wraps the vivo PushClient in a lazily created shared instance that checks device support and
 * turns push on. enablePush initializes the client, checks the manifest, then asks vivo to turn
 * push on. When the listener reports state 0, the client's current registration id is handed to
 * PushTokenDispatcher tagged as VIVO; any other state is only logged.
 */
package com.alipay.pushsdk.thirdparty.vivo;

import android.content.Context;

import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.thirdparty.PushTokenDispatcher;
import com.alipay.pushsdk.util.log.LogUtil;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;

public final class VivoPushManager{
    public static final String TAG = LogUtil.makeLogTag("VivoPushManager");

    public static VivoPushManager instance;
    public Context appContext;
    public PushClient pushClient;

    public VivoPushManager(Context context) {
        // The application context is kept so the shared instance does not hold on to a
        // shorter-lived context passed in by a caller.
        appContext = context.getApplicationContext();
        pushClient = PushClient.getInstance(appContext);
    }

    public static VivoPushManager getInstance(Context context) {
        if (instance == null) {
            instance = new VivoPushManager(context);
        }
        return instance;
    }

    public boolean isSupported() {
        try {
            // Any Throwable from the support check is caught below and counts as unsupported.
            return pushClient.isSupport();
        } catch (Throwable e) {
        }
        return false;
    }

    public void enablePush() {
        if (pushClient.isSupport()) {
            pushClient.initialize();
            try {
                // A manifest problem is only logged; push is still turned on afterwards.
                pushClient.checkManifest();
            } catch (VivoPushException e) {
                LogUtil.e(TAG, e);
            }
            pushClient.turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    if (state == 0) {
                        PushTokenDispatcher.dispatch(appContext, pushClient.getRegId(), PushOsType.VIVO);
                    } else {
                        LogUtil.w(TAG, "fail to turn on vivo push state = " + state);
                    }
                }
            });
        } else {
            LogUtil.w(TAG, "vivo push is not supported on this device.");
        }
    }
}
