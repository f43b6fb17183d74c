/*
 * Handles clicks on vivo push notifications by opening MPaaSNcActivity with the message's
 * "customize" parameter, and logs the registration id the vivo client reports. A click launches
 * the activity only when its skip type is 3 and its skip content names MPaaSNcActivity, ignoring
 * case; any other click is only logged.
 */
package com.alipay.pushsdk.thirdparty.vivo;

import android.content.Context;
import android.content.Intent;

import com.alipay.pushsdk.thirdparty.MPaaSNcActivity;
import com.alipay.pushsdk.util.log.LogUtil;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;

public class PushMessageReceiver extends OpenClientPushMessageReceiver{
    public static final String TAG = LogUtil.makeLogTag("VivoPushMessageReceiver");

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg){
        LogUtil.d(TAG, msg.getTitle());
        LogUtil.d(TAG, msg.getSkipContent());
        // Skip type 3 targets a custom activity
        if (msg.getSkipType() == 3
                && MPaaSNcActivity.class.getName().equalsIgnoreCase(msg.getSkipContent())) {
            Map<String, String> params = msg.getParams();
            // Without the "customize" entry there is nothing to pass to the activity, so the click
            // is dropped.
            if (!params.containsKey("customize")) {
                LogUtil.w(TAG, "The message does not contain extra parameters. Just stop here.");
                return;
            }
            Intent intent = new Intent(context, MPaaSNcActivity.class);
            intent.putExtra("vivo_push_msg_key", params.get("customize"));
            // The receiver's context is not an Activity, and Android requires the new-task flag to
            // start an activity from such a context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            LogUtil.d(TAG, "Not a valid message, skip here.");
        }
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        LogUtil.d(TAG, "received registration id = " + regId);
    }
}
