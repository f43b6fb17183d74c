/*
 * Receives a maker's push token from PushTokenDispatcher, started or bound through
 * OreoServiceUnlimited, and forwards it as one third-token message to the push gateway. Both entry
 * points run report. Nothing is stored, so a token that arrives while no PushContext service
 * exists is dropped.
 */
package com.alipay.pushsdk.content;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.pushsdk.push.PushContext;
import com.alipay.pushsdk.push.message.PushMessage;
import com.alipay.pushsdk.push.message.PushMessageImpl;
import com.alipay.pushsdk.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the "&lt;package&gt;.push.action.REGISTRATION_ID" intent (extras push_thirdpartytoken and
 * push_thirdchannel) and reports the maker token to the push gateway.
 */
public class PushRegistrationService extends Service {
    public static final String TAG = LogUtil.makeLogTag("PushRegistrationService");

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        report(intent);
        // Stops only if no newer start arrived in the meantime; START_NOT_STICKY keeps the system
        // from recreating the service after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        report(intent);
        // The empty Binder only lets the binding complete so the caller can unbind.
        return new Binder();
    }

    private void report(Intent intent) {
        String token = intent == null ? null : intent.getStringExtra("push_thirdpartytoken");
        PushContext pushContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(PushContext.class.getName());
        // A null or empty token, or a missing PushContext, ends here with no retry.
        if (TextUtils.isEmpty(token) || pushContext == null) {
            LogUtil.w(TAG, "no maker token or push not started");
            return;
        }
        PushMessage message = new PushMessageImpl();
        message.setFlag(0);
        message.setChannel(PushMessage.CHANNEL_THIRD_TOKEN);
        try {
            // The data is {"thirdpartytoken":token,"thirdchannel":n}, where n is a PushOsType
            // value, for example 2 for XIAOMI, or 0 when the extra is missing.
            message.setData(new JSONObject().put("thirdpartytoken", token)
                    .put("thirdchannel", intent.getIntExtra("push_thirdchannel", 0)).toString());
        } catch (JSONException e) {
            LogUtil.e(e);
            return;
        }
        // send only queues the frame on the connection's writer thread, so a failed connection
        // shows up only in the log.
        pushContext.getSender().send(message);
    }
}
