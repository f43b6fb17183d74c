/*
 * Receives HMS push callbacks: both message callbacks just defer to PushReceiver, events are
 * logged with their extras, and a non-empty token from onToken is forwarded to PushTokenDispatcher
 * tagged as HUAWEI and then logged.
 */
package com.alipay.pushsdk.thirdparty.huawei;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.thirdparty.PushTokenDispatcher;
import com.alipay.pushsdk.util.log.LogUtil;
import com.huawei.hms.support.api.push.PushReceiver;

public class HuaweiPushReceiver extends PushReceiver {

    public HuaweiPushReceiver(){
    }
    public static void logToken(String token) {

        // Used for every log line in this receiver, not only tokens, and always at error level.
        LogUtil.e("huawei token is " + token);
    }


    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {

        return super.onPushMsg(context, msg, bundle);
    }

    @Override
    public void onPushMsg(Context context, byte[] msg, String token) {

        super.onPushMsg(context, msg, token);
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {

        super.onEvent(context, event, extras);
        logToken("normal click" + extras.toString());
    }

    @Override
    public void onToken(Context context, String token) {
        super.onToken(context, token);

        // A null or empty token stops here and is never dispatched.
        if (TextUtils.isEmpty(token)){
            logToken("token is null");
            return;
        }

        PushTokenDispatcher.dispatch(context, token, PushOsType.HUAWEI);

        logToken(token);
    }
}
