// Stand-in for the H5 container's H5Event: an action with its JSON params, sent to a page.
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public class H5Event {
    public enum Error { INVALID_PARAM }

    private final String action;
    private final JSONObject param;
    private final H5CoreNode target;

    public H5Event(String action, JSONObject param, H5CoreNode target) {
        this.action = action;
        this.param = param == null ? new JSONObject() : param;
        this.target = target;
    }

    public String getAction() {
        return action;
    }

    public JSONObject getParam() {
        return param;
    }

    public H5CoreNode getTarget() {
        return target;
    }
}
