// Stand-in for the mPaaS behaviour logger: writes each record to android.util.Log.
package com.alipay.mobile.common.logging.api.behavor;

import android.util.Log;

public class BehavorLogger {

    public void event(String action, Behavor behavor) {
        Log.i("Behavor", action + " " + behavor);
    }

    public void click(Behavor behavor) {
        Log.i("Behavor", "clicked " + behavor);
    }
}
