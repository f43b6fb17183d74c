/*
 * Internal hooks: match a space to an app and view, reach the registered view callbacks by key,
 * and show ads for an activity.
 */
package com.mpaas.cdp.biz;

import com.mpaas.cdp.structure.SpaceInfo;

import java.util.Map;

/**
 * Members of the ad service used inside the module.
 */
public interface IBizInternalService {

    boolean isMatchSpaceInfo(SpaceInfo spaceInfo, String appId, String viewId);

    Map<String, IAdDataChangeCallBack> getAdvertisementViewCallBackMap();

    /**
     * Shows the ads of the spaces placed on the activity's page.
     */
    void checkAndShowAd(android.app.Activity activity);
}
