/*
 * Turns a Xiaomi pass-through message into a local notification, and rebuilds NotifierInfo from a
 * Xiaomi message carried in an intent. processMessage parses the message content as JSON, converts
 * it with NotificationShower.fromJson and shows it under the action formed from the package name
 * plus ".push.action.SHOW_NOTIFICATION".
 */
package com.alipay.pushsdk.thirdparty.xiaomi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.util.NotificationShower;
import com.alipay.pushsdk.util.log.LogUtil;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;

public final class XiaoMiMsgAdapter {
    /**
     * Set on the first processMessage call, so the device check runs only on that call.
     */
    public static boolean initialized;

    public static void logMessage(String msg) {
        LogUtil.d("XiaoMiMsgAdapter>" + msg);
    }

    public static void processMessage(Context context, MiPushMessage message) {
        if (message == null) {
            logMessage("processMessage message is null");
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("processMessage ");
        stringBuilder.append(message.toString());
        logMessage(stringBuilder.toString());
        if (!initialized) {
            boolean isMi= XiaoMiPushHelper.isMiPhoneAndMiui();
            initialized = true;
            // On a device that fails the Xiaomi-and-MIUI check, this first message is dropped.
            if (!isMi) {
                logMessage("processMessage shouldRegXiaoMi is false");
                return;
            }
        }
        try {
            // Empty content shows nothing; malformed JSON or any other failure while showing is
            // caught and logged.
            if (!TextUtils.isEmpty(message.getContent())) {
                JSONObject jsonObj = new JSONObject(message.getContent());
                new NotificationShower(context).show(NotificationShower.fromJson(jsonObj), context.getPackageName() + ".push.action.SHOW_NOTIFICATION");
            }
        } catch (Exception e) {
            LogUtil.printErr(e);
        }
    }

    public static NotifierInfo parseNotifierInfo(Intent intent) {
        try {
            // Reads the message stored under "key_message"; an extra of another type throws
            // ClassCastException, which is caught so the method returns null.
            return NotifierInfo.create((MiPushMessage) intent.getSerializableExtra("key_message"), false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
