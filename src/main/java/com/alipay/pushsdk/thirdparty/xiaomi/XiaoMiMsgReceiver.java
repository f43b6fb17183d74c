/*
 * Receives Xiaomi push callbacks: command results, notification arrivals and clicks, pass-through
 * messages and register results. A successful register command in onCommandResult records the id
 * in mRegId, saves it to XiaoMiRegIdStore when it changed, and starts a service through
 * OreoServiceUnlimited with the id and the XIAOMI channel value. Clicks become NotifierInfo handed
 * to AliPushRcvService, pass-through messages go to XiaoMiMsgAdapter.processMessage, and arrivals
 * are only logged. onReceiveRegisterResult records the id too but forwards nothing.
 */
package com.alipay.pushsdk.thirdparty.xiaomi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.alipay.pushsdk.content.AliPushRcvService;
import com.alipay.pushsdk.content.OreoServiceUnlimited;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.thirdparty.xiaomi.store.XiaoMiRegIdStore;
import com.alipay.pushsdk.util.log.LogUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class XiaoMiMsgReceiver extends PushMessageReceiver {
    /**
     * Last registration id seen by this receiver instance; it can be null when a successful
     * register result carried no arguments.
     */
    public String mRegId;

    @SuppressLint("SimpleDateFormat")
    public static String getSimpleDate() {
        // Month-day and 12-hour clock time, with no year or AM/PM marker.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
        return format.format(new Date());
    }

    public static void log(String msg) {
        LogUtil.d("XiaoMiMsgReceiver->" + msg);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        if (context == null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("onCommandResult:");
            stringBuilder.append("context is null");
            log(stringBuilder.toString());
            return;
        }
        if (message == null) {
            StringBuilder nullMessageLog = new StringBuilder();
            nullMessageLog.append("onCommandResult:");
            nullMessageLog.append("message is null");
            log(nullMessageLog.toString());
            return;
        }
        StringBuilder calledLog = new StringBuilder();
        calledLog.append("onCommandResult is called. ");
        calledLog.append(message.toString());
        log(calledLog.toString());
        // The first command argument is taken as the token; with no arguments it stays null.
        String token = null;
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        if (arguments != null && arguments.size() > 0) {
            token = arguments.get(0);
        }
        String log;
        if ("register".equals(command)) {
            // Result code 0 marks success; any other code only logs register_fail.
            if (message.getResultCode() == 0) {
                this.mRegId = token;
                String realRegId = XiaoMiRegIdStore.getRegId(context);
                StringBuilder regIdLog = new StringBuilder();
                regIdLog.append("received regID:");
                regIdLog.append(this.mRegId);
                regIdLog.append(" curRegid:");
                regIdLog.append(realRegId);
                log(regIdLog.toString());
                // Writes to the store only when an id came and differs from the saved one.
                if (this.mRegId != null && !this.mRegId.equals(realRegId)) {
                    XiaoMiRegIdStore.saveRegId(context, this.mRegId);
                }
                // For package p the action is p.push.action.REGISTRATION_ID, and setPackage limits
                // delivery to this app's own components.
                String action = context.getPackageName() + ".push.action.REGISTRATION_ID";
                Intent intent = new Intent(action);
                intent.setPackage(context.getPackageName());
                // The token is sent even when it is null, and even when it matched the stored id.
                intent.putExtra("push_thirdpartytoken", this.mRegId);
                intent.putExtra("push_thirdchannel", PushOsType.XIAOMI.value());
                intent.addCategory(context.getPackageName());
                OreoServiceUnlimited.startService(context, intent);
                StringBuilder startLog = new StringBuilder();
                startLog.append("XiaoMiMsgReceiver startService with regId = ");
                startLog.append(this.mRegId);
                startLog.append(" action : ");
                startLog.append(intent.getAction());
                log(startLog.toString());
                log = "register_success";
            } else {
                log = "register_fail";
            }
        } else {
            // Any command other than register is only logged.
            StringBuilder otherCommandLog = new StringBuilder();
            otherCommandLog.append(" other command:");
            otherCommandLog.append(command);
            log = otherCommandLog.toString();
        }
        log(log);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onNotificationMessageArrived is called. ");
        stringBuilder.append(message.toString());
        log(stringBuilder.toString());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onNotificationMessageClicked is called. ");
        stringBuilder.append(message.toString());
        log(stringBuilder.toString());
        // Converts the clicked message to NotifierInfo and hands it to AliPushRcvService for
        // handling.
        AliPushRcvService.startAliPushServiceReceived(context, NotifierInfo.create(message, false), true);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onReceivePassThroughMessage is called. ");
        stringBuilder.append(message.toString());
        log(stringBuilder.toString());
        // The adapter parses the message content as JSON and shows it as a local notification,
        // checking the device on its first call.
        XiaoMiMsgAdapter.processMessage(context, message);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onReceiveRegisterResult is called. ");
        stringBuilder.append(message.toString());
        log(stringBuilder.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // First argument, or null when the list is null or empty.
        String cmdArg1 = (arguments == null || arguments.size() <= 0) ? null : arguments.get(0);
        String log;
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                // Unlike onCommandResult, success here only records the id: nothing is saved and
                // no service is started.
                this.mRegId = cmdArg1;
                log = "register_success";
            } else {
                log = "register_fail";
            }
        } else {
            // For other commands the log line is the message's reason text.
            log = message.getReason();
        }
        log(log);
    }
}
