/*
 * Holds one instance of each SDK capability (analytics, request, file download, logging,
 * environment) and hands them out through the provider interface. The constructor fills all five
 * fields once. The analytics and environment entries can be replaced later through setters that
 * return this, so calls can be chained. The application context and advertisement service are not
 * stored; they are looked up from the launcher agent on each call.
 */
package com.mpaas.cdp.iml;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.api.IMCdpApiProvider;
import com.mpaas.cdp.api.IMCdpDownFileApi;
import com.mpaas.cdp.api.IMCdpEnvApi;
import com.mpaas.cdp.api.IMCdpLogApi;
import com.mpaas.cdp.api.IMCdpMdapApi;
import com.mpaas.cdp.api.IMCdpRequestApi;

/**
 * api provider 默认实现
 */
public class DefaultIMCdpApiProvider implements IMCdpApiProvider {


    /**
     * These fields are public, so they can also be reassigned directly, bypassing the setters.
     */
    public IMCdpMdapApi mdapApi ;
    public IMCdpRequestApi requestApi ;
    public DefaultDownloadFileApi downloadFileApi ;
    public IMCdpLogApi logApi ;
    public IMCdpEnvApi envApi ;



    public DefaultIMCdpApiProvider() {
    	mdapApi = createMdapApi();
        requestApi = new DefaultMCdpRequestApi();
        downloadFileApi = new DefaultDownloadFileApi();
        logApi = MCdpLogApiCreator.create();
        envApi = new DefaultMcdpEnvApi();
		
	}

	public static IMCdpMdapApi createMdapApi() {
		// Picks the newer logger-backed implementation when NoMPaasMapApi.isNewMapVersion finds
		// the required logger class and method, and otherwise uses NoMPaasMapApi.
		if(NoMPaasMapApi.isNewMapVersion())
			return new DefaultMCdpMdapApi();
			else
				return new NoMPaasMapApi();
	}

	@Override
    public Context getApplicationContext() {
        return  LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    @Override
    public CdpAdvertisementService getCdpAdvertisementService() {

        // Looks the service up by its interface name on every call, so the result depends on what
        // the micro application context has registered at that moment.
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(CdpAdvertisementService.class.getName());

    }



    /**
     * Returns the same field as getMdapApi.
     */
    public IMCdpMdapApi getMcdpMdapApi() {
        return mdapApi;
    }

    @Override
    public IMCdpMdapApi getMdapApi() {
        return mdapApi;
    }

    @Override
    public DefaultIMCdpApiProvider setMdapApi(IMCdpMdapApi mdapApi) {
        this.mdapApi = mdapApi;
        return this;
    }

    @Override
    public IMCdpRequestApi getMCdpRequestApi() {
        return requestApi;
    }

    @Override
    public IMCdpDownFileApi getMCdpDownFileApi() {
        return downloadFileApi;
    }


    @Override
    public IMCdpLogApi getMCdpLogApi() {
        return logApi;
    }

    @Override
    public IMCdpEnvApi getEnvApi() {
        return envApi;
    }

    @Override
    public DefaultIMCdpApiProvider setEnvApi(IMCdpEnvApi envApi) {
        this.envApi = envApi;
        return this;
    }

}
