/*
 * A host hook that gives the ad module the current user's id.
 */
package com.mpaas.cdp.api;

public interface IMCdpEnvApi {

    String userId();
}
