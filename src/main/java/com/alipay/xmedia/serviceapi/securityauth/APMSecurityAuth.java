/*
 * Host-implemented hooks with no default behaviour; the host must supply every method.
 */
package com.alipay.xmedia.serviceapi.securityauth;

/**
 * Signatures, secret keys and the user the host's security layer gives the transfer engine.
 */
public interface APMSecurityAuth {
    String genSignature(String appKey, String secKey);

    String getSecurityKey(String businessID);

    void rpcAuth();

    String getAuthUid();
}
