/*
 * Static checks for which vendor push channels the device can use: Huawei by manufacturer or a
 * stored HMS token, Xiaomi by XiaoMiPushHelper's rule, and OPPO and vivo by asking their managers.
 * The OPPO and vivo checks catch any Throwable, including missing SDK classes, and report false.
 */
package com.alipay.pushsdk.thirdparty;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.pushsdk.thirdparty.oppo.OppoPushManager;
import com.alipay.pushsdk.thirdparty.vivo.VivoPushManager;
import com.alipay.pushsdk.thirdparty.xiaomi.XiaoMiPushHelper;
import com.alipay.pushsdk.util.DeviceInfo;

public class ThirdPartyHelper {
    public static boolean isHuawei(Context context) {
        // A null context returns false without looking at the token or manufacturer.
        if (context == null) {
            return false;
        }

        // Huawei counts as available on a Huawei phone or when a non-empty HMS token exists.
        if (!TextUtils.isEmpty(DeviceInfo.getHmsToken()) || "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isXiaomi(Context context) {
        return XiaoMiPushHelper.shouldRegXiaoMi(context);
    }

    public static boolean isOppo(Context context) {
        try {
            // On the first call this also creates the OppoPushManager singleton with the given
            // context.
            return OppoPushManager.getInstance(context).isPushSupported();
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isVivo(Context context) {
        try {
            return VivoPushManager.getInstance(context).isSupported();
        } catch (Throwable e) {
            return false;
        }
    }
}
