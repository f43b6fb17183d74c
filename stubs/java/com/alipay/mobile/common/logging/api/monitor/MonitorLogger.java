// Stand-in for the mPaaS monitor logger: writes each report to android.util.Log.
package com.alipay.mobile.common.logging.api.monitor;

import android.util.Log;

import java.util.Map;

public class MonitorLogger {

    public void performance(String bizType, Performance performance) {
        Log.i("MonitorLogger", bizType + " " + performance);
    }

    public void mtBizReport(String bizName, String subName, String failCode, Map<String, String> extParams) {
        Log.w("MonitorLogger", bizName + " " + subName + " " + failCode + " " + extParams);
    }
}
