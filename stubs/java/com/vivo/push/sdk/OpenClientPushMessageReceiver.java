// Stand-in for the vivo push SDK's OpenClientPushMessageReceiver: hands the vivo broadcasts (regId, notification tap) to its callbacks.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String method = intent.getStringExtra("method");
        if ("regId".equals(method)) {
            onReceiveRegId(context, intent.getStringExtra("regId"));
        } else if ("click".equals(method)) {
            onNotificationMessageClicked(context, (UPSNotificationMessage) intent.getSerializableExtra("msg"));
        }
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
