/*
 * Timer task that, when fired, asks the OppoPushManager singleton to query registration again; it
 * is scheduled after a failed OPPO registration.
 */
package com.alipay.pushsdk.thirdparty.oppo;

import android.content.Context;

import java.util.TimerTask;

public final class OppoRetryTask extends TimerTask {
    public Context context;

    public OppoRetryTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        OppoPushManager.getInstance(this.context).queryRegister();
    }
}
