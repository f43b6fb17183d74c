/*
 * Starts a service with startService. When the system throws IllegalStateException because the app
 * is in the background, it binds the service instead, so the service still receives the intent.
 * AliPushRcvService and PushRegistrationService, the targets here, run their work in onBind as
 * well as in onStartCommand.
 */
package com.alipay.pushsdk.content;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.pushsdk.util.log.LogUtil;

/**
 * Starts one of the app's services also when Android 8+ refuses a start from the background:
 * then it binds the service once, which those limits allow; the service handles the intent in
 * onBind.
 */
public final class OreoServiceUnlimited {
    public static void startService(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            LogUtil.w(LogUtil.TAG, "background start refused, binding: " + intent.getAction());
            // The application context does the binding, so the binding does not depend on the
            // caller's lifetime, for example an activity that finishes at once.
            final Context app = context.getApplicationContext();
            app.bindService(intent, new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // Unbinds as soon as it is connected; by then onBind has done the work, and
                    // with no other bindings the service can be destroyed.
                    app.unbindService(this);
                }

                // Nothing to do here, because the connection is already released in
                // onServiceConnected.
                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            }, Context.BIND_AUTO_CREATE);
        }
    }
}
