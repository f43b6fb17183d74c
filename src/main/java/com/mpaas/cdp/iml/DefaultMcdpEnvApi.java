/*
 * Resolves the current user id by preferring a non-empty id from the advertisement service
 * registered with the SDK provider. If there is none, it falls back to the user id held in the
 * logging library's log context.
 */
package com.mpaas.cdp.iml;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.api.IMCdpEnvApi;
import com.mpaas.cdp.api.MCdpApi;

/**
 * 环境对接默认实现
 */
public class DefaultMcdpEnvApi implements IMCdpEnvApi {

    @Override
    public String userId() {
        CdpAdvertisementService cdpAdvertisementService = MCdpApi.API.api().getCdpAdvertisementService();

        if(cdpAdvertisementService != null && !TextUtils.isEmpty(cdpAdvertisementService.getUserId())){
            return cdpAdvertisementService.getUserId();
        }

        return LoggerFactory.getLogContext().getUserId();
    }

}
