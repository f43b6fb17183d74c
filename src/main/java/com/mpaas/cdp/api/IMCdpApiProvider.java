/*
 * Gathers the host's pluggable APIs for the ad module; the mdap and env setters return the
 * provider itself, so calls can be chained.
 */
package com.mpaas.cdp.api;

import android.content.Context;

import com.mpaas.cdp.CdpAdvertisementService;

/**
 * The host's replaceable parts of the module (see MCdpApi).
 */
public interface IMCdpApiProvider {

    Context getApplicationContext();

    CdpAdvertisementService getCdpAdvertisementService();

    IMCdpMdapApi getMdapApi();

    IMCdpApiProvider setMdapApi(IMCdpMdapApi mdapApi);

    IMCdpRequestApi getMCdpRequestApi();

    IMCdpDownFileApi getMCdpDownFileApi();

    IMCdpLogApi getMCdpLogApi();

    IMCdpEnvApi getEnvApi();

    IMCdpApiProvider setEnvApi(IMCdpEnvApi envApi);
}
