// Stand-in for the mPaaS behaviour (analytics) record.
package com.alipay.mobile.common.logging.api.behavor;

import java.util.LinkedHashMap;
import java.util.Map;

public class Behavor {
    private String seedID, param1, param2, param3, behaviourPro;
    private int loggerLevel;
    private final Map<String, String> extParams = new LinkedHashMap<>();

    public void setSeedID(String seedID) { this.seedID = seedID; }
    public void setParam1(String param1) { this.param1 = param1; }
    public void setParam2(String param2) { this.param2 = param2; }
    public void setParam3(String param3) { this.param3 = param3; }
    public void setBehaviourPro(String behaviourPro) { this.behaviourPro = behaviourPro; }
    public void setLoggerLevel(int loggerLevel) { this.loggerLevel = loggerLevel; }
    public void addExtParam(String key, String value) { extParams.put(key, value); }

    @Override
    public String toString() {
        return "Behavor{seedID=" + seedID + ", param1=" + param1 + ", param2=" + param2 + ", param3=" + param3
                + ", behaviourPro=" + behaviourPro + ", loggerLevel=" + loggerLevel + ", extParams=" + extParams + "}";
    }
}
