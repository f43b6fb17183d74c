// Stand-in for the HMS 2.x SDK's HuaweiPush: the push API; a token request hands this device's token (made once, kept) to the app's PushReceiver by broadcast.
package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.hms.support.api.client.ApiClient;

import java.util.UUID;

public class HuaweiPush {
    public static final String PUSH_API = "HuaweiPush.API";

    public static class HuaweiPushApi {
        public static TokenRequest getToken(ApiClient client) {
            return new TokenRequest(client);
        }
    }

    public static class TokenRequest {
        private final ApiClient client;

        TokenRequest(ApiClient client) {
            this.client = client;
        }

        public TokenResult await() {
            if (!client.isConnected()) {
                return new TokenResult(907122030); // client not connected
            }
            Context context = client.getContext();
            SharedPreferences prefs = context.getSharedPreferences("hms_push", Context.MODE_PRIVATE);
            String token = prefs.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("token", token).apply();
            }
            context.sendBroadcast(new Intent("com.huawei.android.push.intent.REGISTRATION")
                    .setPackage(context.getPackageName()).putExtra("device_token", token));
            return new TokenResult(0);
        }
    }
}
