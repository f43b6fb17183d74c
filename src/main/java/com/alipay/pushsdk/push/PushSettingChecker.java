/*
 * Reports push as on exactly when the app's notifications are enabled; NotificationManagerCompat
 * reads this on every check call, and nothing is cached.
 */
package com.alipay.pushsdk.push;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * The push switch: on while the user lets the app post notifications.
 */
public class PushSettingChecker {
    private final Context context;

    public PushSettingChecker(Context context) {
        this.context = context;
    }

    public boolean check() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
