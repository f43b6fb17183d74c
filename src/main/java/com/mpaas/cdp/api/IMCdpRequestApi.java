package com.mpaas.cdp.api;

/**
 * The host's request hook; the module calls nothing on it yet.
 */
public interface IMCdpRequestApi {
}
