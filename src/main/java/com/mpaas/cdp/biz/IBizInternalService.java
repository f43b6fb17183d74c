package com.mpaas.cdp.biz;

import com.mpaas.cdp.structure.SpaceInfo;

import java.util.Map;

/**
 * Members of the ad service used inside the module.
 */
public interface IBizInternalService {

    boolean isMatchSpaceInfo(SpaceInfo spaceInfo, String appId, String viewId);

    Map<String, IAdDataChangeCallBack> getAdvertisementViewCallBackMap();
}
