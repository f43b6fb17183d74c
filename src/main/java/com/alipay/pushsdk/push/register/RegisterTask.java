/*
 * Builds and sends one registration message through the push context's sender unless the context
 * already reports it is registered. run() creates a PushMessageImpl with flag 0 on the register
 * channel, fills its data with NotificationShower's JSON plus a "trigger" field, marks the context
 * as sent and then hands the message to the sender. If building the message throws, nothing is
 * sent and nothing is marked; if adding the JSON data fails, the message is still sent, without
 * data set by this method.
 */
package com.alipay.pushsdk.push.register;

import com.alipay.pushsdk.push.PushContext;
import com.alipay.pushsdk.push.message.PushMessage;
import com.alipay.pushsdk.push.message.PushMessageImpl;
import com.alipay.pushsdk.util.NotificationShower;
import com.alipay.pushsdk.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterTask implements Runnable {
    public static final String TAG = LogUtil.makeLogTag("RegisterTask");

    public final PushContext pushContext;

    public RegisterTask(PushContext pushContext) {
        this.pushContext = pushContext;
    }

    @Override
    public final void run() {
        LogUtil.d(TAG, "===== RegisterTask.run()=====");
        // The early return keeps an already registered account from sending a second registration.
        if (this.pushContext.isRegistered()) {
            // registration has done.Ignore registration
            LogUtil.d(TAG, "Account registered already");
            return;
        }
        LogUtil.d(TAG, "start to send registration");
        PushMessage message = null;
        // A failure while creating or configuring the message ends the run before markSent, so the
        // context is not marked as sent.
        try {
            message = new PushMessageImpl();
            message.setFlag(0);
            message.setChannel(PushMessage.CHANNEL_REGISTER);
        } catch (Exception e) {
            LogUtil.e(e);
            LogUtil.w(TAG, "start to send registration======1");
            return;
        }
        LogUtil.d(TAG, "start to send registration======2");
        NotificationShower helper = new NotificationShower(this.pushContext.context);
        LogUtil.d(TAG, "start to send registration======3");
        JSONObject jsonObject = helper.toJson();
        LogUtil.d(TAG, "start to send registration======4");
        // If put or setData fails, the error is only logged and the run goes on, so the message is
        // still sent, without the JSON data.
        try {
            jsonObject.put("trigger", this.pushContext.getTrigger());
            message.setData(jsonObject.toString());
            LogUtil.d(TAG, "RegisterTask() registration will be sent! data:" + message.getData());
        } catch (JSONException e) {
            LogUtil.e(e);
            LogUtil.w(TAG, "start to send registration======5");
        }
        LogUtil.d("start to send registration======6");
        // markSent runs before send, so the context counts as sent even if the send itself later
        // fails.
        this.pushContext.markSent();
        LogUtil.d(TAG, "RegisterTask() registration will be sent! length=" + message.getLength());
        this.pushContext.getSender().send(message);
    }
}
