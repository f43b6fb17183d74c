/*
 * The ad service contract. The host initializes it, fetches ad spaces one at a time or in batches
 * through callbacks, and shows ads on native and H5 pages. The nested interfaces carry fetch
 * results, close and jump events, and host-side handling of click actions.
 */
package com.mpaas.cdp;

import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;

import java.util.List;
import java.util.Map;

/**
 * The ad module's service, registered with the framework under this interface's name.
 */
public interface CdpAdvertisementService {

    interface IAdGetSpaceInfoCallBack {
        void onSuccess(List<SpaceInfo> spaceInfoList);

        /**
         * Receives the list of space codes that were requested.
         */
        void onFail(List<String> requestList);
    }

    interface IAdGetSingleSpaceInfoCallBack {
        void onSuccess(SpaceInfo spaceInfo);

        void onFail();
    }

    interface IAdEventHandler {
        void onClosed(SpaceInfo spaceInfo);

        void onJump(SpaceInfo spaceInfo);
    }

    /**
     * A host's handler for ad click actions; it runs the actions it intercepts.
     */
    interface IAdActionExecutor {
        /**
         * Returns true to claim the action for this executor.
         */
        boolean interceptAction(SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo, String actionUrl);

        int executeAction(SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo, String actionUrl);
    }

    void initialized(Map<String, String> extInfo, IAdGetSpaceInfoCallBack callBack);

    IAdActionExecutor getActionExecutor();

    String getUserId();

    /**
     * Returns nothing; the space or the failure arrives through callBack.
     */
    void getSpaceInfoByCode(String spaceCode, Map<String, String> extInfo, boolean immediately, IAdGetSingleSpaceInfoCallBack callBack);

    /**
     * Batch form: on success the callback gets a list of spaces, on failure the list of requested
     * codes.
     */
    void batchGetSpaceInfoByCode(List<String> spaceCodeList, Map<String, String> extInfo, boolean immediately, IAdGetSpaceInfoCallBack callBack);

    /**
     * Shows the ads of the spaces placed on the web page at url (or marked with h5Param) in the page's activity.
     */
    void checkAndShowAdInH5(android.app.Activity activity, android.view.ViewGroup rootView, String url, String h5Param);
}
