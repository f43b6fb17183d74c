// Stand-in for the HMS 2.x SDK's PushReceiver: hands the HMS broadcasts (token, pass-through message, tap) to its callbacks.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushReceiver extends BroadcastReceiver {
    public enum Event {
        NOTIFICATION_OPENED
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = String.valueOf(intent.getAction());
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        if (action.endsWith(".REGISTRATION")) {
            onToken(context, intent.getStringExtra("device_token"));
        } else if (action.endsWith(".RECEIVE")) {
            onPushMsg(context, intent.getByteArrayExtra("msg_data"), extras);
        } else if (action.endsWith(".CLICK")) {
            onEvent(context, Event.NOTIFICATION_OPENED, extras);
        }
    }

    public void onToken(Context context, String token) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onPushMsg(Context context, byte[] msg, String token) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
