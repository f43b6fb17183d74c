/*
 * Single-instance holder for the API provider, which starts as the default one; api(provider)
 * replaces it for all later callers and returns the enum for chaining.
 */
package com.mpaas.cdp.api;

import com.mpaas.cdp.iml.DefaultIMCdpApiProvider;

public enum  MCdpApi {

    API;


    public IMCdpApiProvider provider;

    MCdpApi(){
        provider = new DefaultIMCdpApiProvider();
    }

    public IMCdpApiProvider api() {
        return provider;
    }


    public MCdpApi api(IMCdpApiProvider provider) {
        this.provider = provider;
        return this;
    }

}
