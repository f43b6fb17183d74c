/*
 * Turns a maker token into the REGISTRATION_ID intent that PushRegistrationService reports. The
 * intent is started through OreoServiceUnlimited, so a caller in the background still gets
 * through.
 */
package com.alipay.pushsdk.thirdparty;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.pushsdk.content.OreoServiceUnlimited;
import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.util.DeviceInfo;
import com.alipay.pushsdk.util.log.LogUtil;

/**
 * Hands a maker token and its channel to the registration service, the way XiaoMiMsgReceiver
 * does, so every maker's token is reported the same way.
 */
public final class PushTokenDispatcher {
    public static void dispatch(Context context, String token, PushOsType type) {
        if (TextUtils.isEmpty(token)) {
            LogUtil.w(LogUtil.TAG, "no " + type + " token to dispatch");
            return;
        }
        // Only the Huawei token is also kept in DeviceInfo, where later code in this process can
        // read it.
        if (type == PushOsType.HUAWEI) {
            DeviceInfo.setHmsToken(token);
        }
        String pkg = context.getPackageName();
        // The action and the category both carry the package name, for example
        // com.example.push.action.REGISTRATION_ID with category com.example, and setPackage limits
        // the intent to this app.
        Intent intent = new Intent(pkg + ".push.action.REGISTRATION_ID");
        intent.setPackage(pkg);
        intent.putExtra("push_thirdpartytoken", token);
        intent.putExtra("push_thirdchannel", type.value());
        intent.addCategory(pkg);
        OreoServiceUnlimited.startService(context, intent);
    }
}
