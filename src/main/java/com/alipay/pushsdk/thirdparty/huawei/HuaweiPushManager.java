/*
 * Connects to Huawei Mobile Services and requests a push token once the client has connected.
 * connect() builds a HuaweiApiClient with this object as both connection and failure listener;
 * onConnected() starts a dedicated HandlerThread, queues message 1 on it and asks the thread to
 * quit safely. The worker handler holds the manager weakly and on message 1 calls fetchToken,
 * which blocks on getToken(...).await() on the worker thread. The token value is not read here;
 * requestToken only reports whether the request came back with return code 0.
 */
package com.alipay.pushsdk.thirdparty.huawei;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.alipay.pushsdk.thirdparty.PushProvider;
import com.alipay.pushsdk.thirdparty.ThirdPartyHelper;
import com.alipay.pushsdk.util.log.LogUtil;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;

import java.lang.ref.WeakReference;

public final class HuaweiPushManager implements PushProvider,
        HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {

    public Context context;

    /**
     * Rebuilt on each connect call; fetchToken later reads it from the worker thread.
     */
    public HuaweiApiClient apiClient;

    public HandlerThread workerThread;

    public Handler handler;

    public static boolean isHuawei(Context context) {
        return ThirdPartyHelper.isHuawei(context);
    }

    @Override
    public void connect(Context context) {
        this.context = context;
        // Each call builds a new client with this object as listener, replacing the field's
        // previous client.
        apiClient = new HuaweiApiClient.Builder(context).addApi(HuaweiPush.PUSH_API)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();

        if (!apiClient.isConnected()) {
            apiClient.connect();
        }
    }

    private void sendWorkerMessage() {
        Message msg = Message.obtain();
        // Code 1 is the only code the worker handler acts on; any other code is ignored.
        msg.what = 1;
        handler.sendMessage(msg);
    }

    private void startWorker() {
        // Stopping any earlier worker first keeps a repeated onConnected from leaving an old
        // thread running with a pending fetch.
        stopWorker();
        workerThread = new HandlerThread("huawei-pushworker");
        workerThread.start();
        // The handler is bound to the worker's looper, so the blocking token request runs off the
        // thread that delivered the callback.
        handler = new HuaweiWorkerHandler(workerThread.getLooper(), this);
    }

    private void stopWorker() {
        if (handler != null) {
            handler.removeMessages(1);

        }
        if (workerThread != null) {
            workerThread.quit();
        }
    }

    private void fetchToken() {
        HuaweiPushManager.deliverToken(apiClient);
    }

    @Override
    public void onConnected() {
        HuaweiPushManager.log("huawei client onConnected");
        startWorker();
        // The message must be queued before quitSafely, because quitSafely lets messages already
        // in the queue run but refuses ones sent later.
        sendWorkerMessage();
        // The thread ends once the fetch has run.
        workerThread.quitSafely();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        HuaweiPushManager.log("huawei client onConnectionSuspended");
        // Drops any pending fetch and stops the thread; nothing here reconnects the client.
        stopWorker();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Failures are only logged; no retry or reconnect is attempted.
        if (result != null) {
            HuaweiPushManager.log("huawei client onConnectionFailed" + result.getErrorCode());
        } else {
            HuaweiPushManager.log("huawei client onConnectionFailed");
        }
    }

    public static void deliverToken(HuaweiApiClient apiClient) {
        // The logged "token=" value is requestToken's boolean result, not a token string.
        boolean requestToken = requestToken(apiClient);
        HuaweiPushManager.log("token is success will deliver to receiver token=" + requestToken);
    }

    public static boolean requestToken(ApiClient apiClient) {
        if (apiClient != null && apiClient.isConnected()) {
            // await() blocks the calling thread until HMS answers, which is why this runs on the
            // worker thread.
            TokenResult result = HuaweiPush.HuaweiPushApi.getToken(apiClient).await();
            return isTokenSuccess(result);
        } else {
            HuaweiPushManager.log("client is no prepared");
            return false;
        }
    }

    /**
     * Success needs a non-null result, a non-null getTokenRes() and return code 0; every other
     * case returns false.
     */
    public static boolean isTokenSuccess(TokenResult result) {
        if (result == null) {
            return false;
        } else if (result.getTokenRes() == null) {
            return false;
        } else {
            if (result.getTokenRes().getRetCode() != 0) {
                return false;
            }

            HuaweiPushManager.log("token is success,token will deliver to receiver");
            return true;
        }
    }

    public static void dispatchFetch(HuaweiPushManager manager) {
        manager.fetchToken();
    }

    /**
     * Every message from this class goes out at error level, whatever its meaning.
     */
    public static void log(String msg) {
        LogUtil.e(msg);
    }

    public static final class HuaweiWorkerHandler extends Handler {

        /**
         * Weak reference so a queued message does not keep the manager alive; if it has been
         * collected, fetchOwner does nothing.
         */
        public WeakReference<HuaweiPushManager> ownerRef;

        public HuaweiWorkerHandler(Looper looper, HuaweiPushManager owner) {
            super(looper);
            ownerRef = new WeakReference<HuaweiPushManager>(owner);
        }

        private void fetchOwner() {
            HuaweiPushManager owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            HuaweiPushManager.dispatchFetch(owner);
        }


        @Override
        public void dispatchMessage(Message msg) {

            // The normal callback and handleMessage path runs first; the fetch is then triggered
            // from dispatchMessage itself when what is 1.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    this.fetchOwner();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns a new, unconnected instance each time; connect must be called to start the token
     * flow.
     */
    public static PushProvider create() {
        HuaweiPushManager.log("create huawei push instance");
        return new HuaweiPushManager();

    }
}
