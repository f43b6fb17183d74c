// Stand-in for the vivo push SDK's UPSNotificationMessage: a vivo notification, its tap target (skip type and content) and its parameters.
package com.vivo.push.model;

import java.io.Serializable;
import java.util.Map;

public class UPSNotificationMessage implements Serializable {
    private final String title;
    private final int skipType;
    private final String skipContent;
    private final Map<String, String> params;

    public UPSNotificationMessage(String title, int skipType, String skipContent, Map<String, String> params) {
        this.title = title;
        this.skipType = skipType;
        this.skipContent = skipContent;
        this.params = params;
    }

    public String getTitle() {
        return title;
    }

    public int getSkipType() {
        return skipType;
    }

    public String getSkipContent() {
        return skipContent;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
