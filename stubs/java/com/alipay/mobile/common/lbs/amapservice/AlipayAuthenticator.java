// Stand-in for the framework's bridge to the map vendor's own app: no such app is here, so it fails.
package com.alipay.mobile.common.lbs.amapservice;

import android.content.Context;
import android.os.Bundle;

public class AlipayAuthenticator {
    private static final AlipayAuthenticator INSTANCE = new AlipayAuthenticator();

    public interface InitCallback {
        void callback(int errorCode);
    }

    public static AlipayAuthenticator Instance() {
        return INSTANCE;
    }

    /** No map app to bind to: answers a failed init. */
    public void init(Context context, InitCallback callback) {
        callback.callback(-1);
    }

    /** No map app to ask: no result bundle. */
    public Bundle process(Bundle request) {
        return null;
    }
}
