// Stand-in for the HMS 2.x SDK's HuaweiApiClient: connects (on the main thread, as HMS calls back) when the app declares its HMS app id.
package com.huawei.hms.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.support.api.client.ApiClient;

public class HuaweiApiClient implements ApiClient {
    private final Context context;
    private ConnectionCallbacks callbacks;
    private OnConnectionFailedListener failedListener;
    private volatile boolean connected;

    private HuaweiApiClient(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public Context getContext() {
        return context;
    }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(() -> {
            String appId = null;
            try {
                Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                appId = meta == null ? null : meta.getString("com.huawei.hms.client.appid");
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            if (appId != null && !appId.isEmpty()) {
                connected = true;
                if (callbacks != null) callbacks.onConnected();
            } else if (failedListener != null) {
                failedListener.onConnectionFailed(new ConnectionResult(10)); // developer error: no app id
            }
        });
    }

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final HuaweiApiClient client;

        public Builder(Context context) {
            client = new HuaweiApiClient(context);
        }

        /**
         * The API argument is ignored in this stub, so every client connects the same way, unlike
         * the real builder, which records each API the client is to connect for.
         */
        public Builder addApi(String api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            client.failedListener = listener;
            return this;
        }

        public HuaweiApiClient build() {
            return client;
        }
    }
}
