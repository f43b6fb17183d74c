// Stand-in for the mPaaS analytics logger: writes each behaviour record to android.util.Log.
package com.alipay.mobile.common.logging.api.behavior;

import android.util.Log;

import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public class MpaasLogger {

    public void behavior(Behavor behavor, BizType bizType, String sdkVersion, String action) {
        Log.i("MpaasLogger", bizType + "/" + sdkVersion + " " + action + " " + behavor);
    }
}
