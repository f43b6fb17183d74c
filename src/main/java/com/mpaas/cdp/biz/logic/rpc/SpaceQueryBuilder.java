/*
 * Builds the SpaceQueryReq sent to the space-query RPC. It gathers the user ID, the device UTDID,
 * the product ID and version, OS and handset details, and location strings from
 * SpaceLocalRuleHelper. It also adds an extInfo map that always carries screen height and width.
 */
package com.mpaas.cdp.biz.logic.rpc;

import android.content.Context;

import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.misc.SpaceLocalRuleHelper;
import com.mpaas.cdp.structure.SpaceQueryReq;
import com.mpaas.cdp.util.AdLog;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

public class SpaceQueryBuilder {

    /**
     * Fills the request from the current user, product, device and location. Screen size entries
     * are then added to the caller's extInfo, which becomes the request's.
     */
    public static SpaceQueryReq createSpaceQueryReq(Map<String, String> extInfo) {
        SpaceQueryReq spaceQueryReq = new SpaceQueryReq();
        spaceQueryReq.userId = MCdpApi.API.api().getEnvApi().userId();
        Context context = MCdpApi.API.api().getApplicationContext();
        spaceQueryReq.utdid = UTDevice.getUtdid(context);

        spaceQueryReq.productId = LoggerFactory.getLogContext().getProductId();
        spaceQueryReq.productVersion = LoggerFactory.getLogContext().getProductVersion();
        AdLog.d("productVersion===" + spaceQueryReq.productVersion);

        DeviceInfo deviceInfo = DeviceInfo.createInstance(context);
        spaceQueryReq.osVersion = deviceInfo.getOsVersion();
        spaceQueryReq.mobileBrand = deviceInfo.getmMobileBrand();
        spaceQueryReq.mobileModel = deviceInfo.getmMobileModel();
        spaceQueryReq.longitude = longitude();
        spaceQueryReq.latitude = latitude();
        spaceQueryReq.extInfo = extInfo(extInfo);
        return spaceQueryReq;
    }

    public static String latitude() {
        return SpaceLocalRuleHelper.latitude();
    }

    public static String longitude() {
        return SpaceLocalRuleHelper.longitude();
    }

    /**
     * Mutates and returns the given map, or a new HashMap when it is null. Existing screenHeight
     * or screenWidth entries are kept, so a caller can override them; e.g. passing
     * {screenWidth=720} keeps 720 and adds screenHeight from DeviceInfo. A caller's map must be
     * mutable unless it already holds both keys, otherwise put throws
     * UnsupportedOperationException.
     */
    public static Map<String, String> extInfo(Map<String, String> extInfo) {
        if (extInfo == null) {
            extInfo = new HashMap<>();
        }
        if (!extInfo.containsKey("screenHeight")) {
            // Sizes are stored as decimal strings because extInfo maps strings to strings.
            extInfo.put("screenHeight", String.valueOf(DeviceInfo.getInstance().getScreenHeight()));
        }
        if (!extInfo.containsKey("screenWidth")) {
            extInfo.put("screenWidth", String.valueOf(DeviceInfo.getInstance().getScreenWidth()));
        }
        return extInfo;
    }


}
