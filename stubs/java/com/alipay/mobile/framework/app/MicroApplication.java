// Stand-in for the mPaaS framework's MicroApplication: a running app known by its app id.
package com.alipay.mobile.framework.app;

public class MicroApplication {
    private final String appId;

    public MicroApplication(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
