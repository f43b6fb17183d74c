// Stand-in for the H5 container's H5BridgeContext: the answer to one JSAPI call.
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public interface H5BridgeContext {
    boolean sendBridgeResult(JSONObject result);

    /** Answers and keeps the page's callback open for further answers. */
    boolean sendBridgeResultWithCallbackKept(JSONObject result);

    boolean sendError(H5Event event, H5Event.Error error);
}
