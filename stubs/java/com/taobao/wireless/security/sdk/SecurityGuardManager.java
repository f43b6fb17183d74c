// Stand-in for the security SDK: HMAC-SHA256 signatures keyed by the app key, and a data store read from app settings.
package com.taobao.wireless.security.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.wireless.security.sdk.securesignature.ISecureSignatureComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecurityGuardManager {
    /** The SharedPreferences file the static data store answers from. */
    public static final String STORE = "security_guard_static_data";
    private final SharedPreferences store;

    private SecurityGuardManager(Context context) {
        store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    public static SecurityGuardManager getInstance(Context context) {
        return new SecurityGuardManager(context);
    }

    /** Signs the "INPUT" value with the app key; throws when either is missing. */
    public ISecureSignatureComponent getSecureSignatureComp() {
        return context -> {
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(context.appKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                byte[] sig = mac.doFinal(context.paramMap.get("INPUT").getBytes(StandardCharsets.UTF_8));
                return String.format("%064x", new BigInteger(1, sig));
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        };
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return key -> store.getString(key, null);
    }
}
