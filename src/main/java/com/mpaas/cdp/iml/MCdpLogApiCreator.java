/*
 * Factory that hands out a new DefaultMCdpLogApi on every call, so callers never share one
 * instance.
 */
package com.mpaas.cdp.iml;

import com.mpaas.cdp.api.IMCdpLogApi;

public class MCdpLogApiCreator {

    public static IMCdpLogApi create() {
        return new DefaultMCdpLogApi();
    }
}
