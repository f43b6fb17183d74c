// Stand-in for the mPaaS framework's PausableHandler: a Handler on the given looper and callback.
package com.alipay.mobile.framework.handler;

import android.os.Handler;
import android.os.Looper;

public class PausableHandler extends Handler {

    public PausableHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
