// Stand-in for the mPaaS monitor logger: each footprint and business report is written to android.util.Log.
package com.alipay.mobile.common.logging.api;

import android.util.Log;

import java.util.Map;

public class MonitorLogger {
    private static final String TAG = "MonitorLogger";

    public void footprint(String bizType, String subType, String param1, String param2, String param3, Map<String, String> extParams) {
        Log.i(TAG, "footprint " + bizType + "," + subType + "," + param1 + "," + param2 + "," + param3 + "," + extParams);
    }

    public void performance(String bizType, com.alipay.mobile.common.logging.api.monitor.Performance performance) {
        Log.i(TAG, "performance " + bizType + "," + performance);
    }

    public void mtBizReport(String bizType, String subType, String code, Map<String, String> extParams) {
        Log.i(TAG, "mtBizReport " + bizType + "," + subType + "," + code + "," + extParams);
    }
}
