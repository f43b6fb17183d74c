/*
 * Registers with the OPPO push SDK and forwards the resulting registration ID. getInstance returns
 * a lazily created singleton holding the application context and the SDK's PushManager. register()
 * goes ahead at most once per instance, guarded by the registering flag, and only on devices that
 * support OPPO push. The shared callback handles the result: on success it queries notification
 * and push status and dispatches the ID tagged OPPO; on error it schedules an OppoRetryTask, which
 * calls queryRegister, and doubles the delay for the next failure.
 */
package com.alipay.pushsdk.thirdparty.oppo;

import android.content.Context;

import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.thirdparty.PushTokenDispatcher;
import com.alipay.pushsdk.util.log.LogUtil;
import com.heytap.mcssdk.PushManager;
import com.heytap.mcssdk.callback.PushAdapter;
import com.heytap.mcssdk.callback.PushCallback;

import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

public final class OppoPushManager {
    /**
     * Created on the first failed registration and reused for every later retry.
     */
    public Timer retryTimer;

    private interface Constant {
        static final int RETRY_SCALE = 2;
    }

    public static final String TAG = LogUtil.makeLogTag("OppoPushManager");

    public Context context = null;
    public PushManager pushManager = null;

    /**
     * Starts at 10 s; each failure doubles it, so successive retries wait 10 s, 20 s, 40 s and so
     * on.
     */
    public long retryDelay = 10 * 1000;
    /**
     * Set true by the first register call and never reset in this class, so later register calls
     * are ignored even after errors.
     */
    public AtomicBoolean registering = new AtomicBoolean(false);

    public PushCallback callback = new PushAdapter() {

        @Override
        public void onRegister(int errorCode, String registerID) {
            if (errorCode != 0) {
                LogUtil.e("OPPO onRegister error = " + errorCode);
                OppoRetryTask retryTask = new OppoRetryTask(context);
                if (retryTimer == null) {
                    retryTimer = new Timer();
                }

                retryTimer.schedule(retryTask, retryDelay);
                // Doubling happens after scheduling, so the first error waits 10000 ms and leaves
                // 20000 ms for the next one.
                retryDelay = Constant.RETRY_SCALE * retryDelay;
            } else {
                // Both queries answer through onGetNotificationStatus and onGetPushStatus, which
                // only log.
                pushManager.getNotificationStatus();
                pushManager.getPushStatus();
                PushTokenDispatcher.dispatch(context, registerID, PushOsType.OPPO);
            }

        }

        @Override
        public void onUnRegister(int errorCode) {
        }

        @Override
        public void onGetPushStatus(int code, int status) {
            LogUtil.d(TAG, "response " + code + " status " + status);
        }

        @Override
        public void onSetPushTime(int code, String result) {

        }

        @Override
        public void onGetNotificationStatus(int code, int status) {
            // Status 0 means enabled and 1 disabled; any other value logs nothing.
            if (status == 0) {
                LogUtil.d(TAG, "Notification is enabled.");
            } else if (status == 1) {
                LogUtil.d(TAG, "Notification is disabled");
            }
        }
    };

    public static OppoPushManager instance;

    public OppoPushManager(Context context) {
        // Keeps the application context, so the long-lived singleton does not hold the caller's
        // context.
        this.context = context.getApplicationContext();
        pushManager = PushManager.getInstance();
    }

    /**
     * 当前设备是否支持OPPO推送
     */
    public boolean isPushSupported() {
        try {
            return PushManager.isSupportPush(context);
        } catch (Throwable e) {
            return false;
        }
    }

    public static OppoPushManager getInstance(Context context) {
        // Once the instance exists, the context passed on later calls is ignored.
        if (instance == null) {
            instance = new OppoPushManager(context);
        }
        return instance;
    }

    public void register(String appId, String appSecret) {
        // compareAndSet lets only one caller through even when several threads call at once.
        if (!registering.compareAndSet(false, true)) {
            // registration has sent.Ignore registration
            LogUtil.d(TAG, "registration is already executed. Ignore new registration.");
            return;
        }
        // On an unsupported device the flag still stays set, so this instance never tries register
        // again.
        if (isPushSupported()) {
            LogUtil.d("OPPO Push start to register");
            pushManager.register(context, appId, appSecret, callback);
            pushManager.requestNotificationPermission();
        } else {
            LogUtil.d("OPPO Push is not enabled on this device. Ignore registration.");
        }
    }

    public final void queryRegister() {
        // Asks the SDK for the registration again; retry tasks call this rather than register, so
        // the registering flag does not block it.
        pushManager.getRegister();
    }
}
