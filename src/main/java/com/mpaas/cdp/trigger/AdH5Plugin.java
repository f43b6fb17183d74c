/*
 * Serves JavaScript bridge calls from H5 pages for ad spaces. onPrepare subscribes six actions,
 * and handleEvent dispatches each to a handler that reads the event's JSON parameters, validates
 * them and looks up CdpAdvertisementService through MicroServiceUtil. Handlers then fetch space
 * data, record user feedback via AdSpaceBehaviorManager, or refresh or remove ad views. Fetch
 * handlers answer asynchronously through the bridge context, where the multiCallback flag decides
 * whether the JavaScript callback stays open for later answers. Each handler returns true, marking
 * the event handled, even when it rejects input.
 */
package com.mpaas.cdp.trigger;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.impl.AdSpaceBehaviorManager;
import com.mpaas.cdp.impl.CdpAdvertisementServiceImpl;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.util.AdLog;
import com.mpaas.cdp.util.MicroServiceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdH5Plugin implements H5Plugin {

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("getCdpSpaceInfo");
        filter.addAction("getCdpSpaceInfos");
        filter.addAction("cdpFeedback");
        filter.addAction("cdpFeedbackForServer");
        filter.addAction("cdpUpdateView");
        filter.addAction("cdpRemoveView");
    }

    /**
     * Never intercepts, so subscribed actions are left for handleEvent.
     */
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return false;
    }

    /**
     * Unmatched actions return false, leaving the event for other plugins; both feedback actions
     * share one handler.
     */
    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        String action = event.getAction();
        AdLog.d("AdH5Plugin handle action: " + action);

        if ("getCdpSpaceInfo".equals(action)) {
            return handleGetSpaceInfo(event, context);
        }

        if ("cdpFeedback".equals(action)
                || "cdpFeedbackForServer".equals(action)) {

            return handleFeedback(event, context);
        }

        if ("getCdpSpaceInfos".equals(action)) {
            return handleGetSpaceInfos(event, context);
        }

        if ("cdpUpdateView".equals(action)) {
            return handleUpdateView(event, context);
        }

        if ("cdpRemoveView".equals(action)) {
            return handleRemoveView(event, context);
        }

        return false;
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onInitialize(H5CoreNode parent) {

    }

    private boolean handleGetSpaceInfo(H5Event event, final H5BridgeContext context) {
        JSONObject param = event.getParam();
        final String spaceCode = param.getString("spaceCode");
        if (StringUtils.isEmpty(spaceCode)) {
            context.sendError(event, H5Event.Error.INVALID_PARAM);
            return true;
        }

        // An absent or unreadable "immediately" leaves the default false, because parse errors are
        // swallowed.
        boolean immediately = false;
        try {
            if (param.containsKey("immediately")) {
                immediately = param.getBoolean("immediately");
            }
        } catch (Exception e) {
        }
        //是否一对多返回
        final boolean multiCallback = param.containsKey("multiCallback");
        // Only the presence of the multiCallback key counts above, so "multiCallback": false still
        // keeps the callback open. extInfo values are turned into strings with String.valueOf, so
        // a JSON null becomes "null" and the number 3 becomes "3"; entries with null keys are
        // skipped, and any failure leaves extMap null.
        Map<String, String> extMap = null;
        try {
            if (param.getJSONObject("extInfo") != null
                    && param.getJSONObject("extInfo").entrySet() != null) {
                Map<String, String> tempMap = new HashMap<String, String>();
                for (Map.Entry<String, Object> entry : param.getJSONObject("extInfo").entrySet()) {
                    if (entry != null && entry.getKey() != null) {
                        tempMap.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
                extMap = tempMap;
            }
        } catch (Exception e) {
        }

        AdLog.d("AdH5Plugin.handleEvent extInfo:  " + extMap);

        CdpAdvertisementService advertisementService =
                MicroServiceUtil.getExtServiceByInterface(CdpAdvertisementService.class);

        // When the service is missing, the method returns without sending any bridge result, so
        // the page's callback gets no answer.
        if (null == advertisementService) {
            AdLog.w("advertisementService == null");
            return true;
        }
        // onFail sends a null result; onSuccess sends the space converted to a JSONObject by
        // fastjson. The "WithCallbackKept" variants leave the JavaScript callback registered for
        // further results.
        advertisementService.getSpaceInfoByCode(spaceCode, extMap, immediately, new CdpAdvertisementService.IAdGetSingleSpaceInfoCallBack() {
            @Override
            public void onFail() {
                if(!multiCallback)
                    context.sendBridgeResult(null);
                else
                    context.sendBridgeResultWithCallbackKept(null);
            }

            @Override
            public void onSuccess(SpaceInfo spaceInfo) {
                if(!multiCallback){
                    context.sendBridgeResult((JSONObject) JSON.toJSON(spaceInfo));
                }else {
                    context.sendBridgeResultWithCallbackKept((JSONObject) JSON.toJSON(spaceInfo));
                }

            }
        });
        return true;
    }

    private boolean handleGetSpaceInfos(H5Event event, final H5BridgeContext context) {
        JSONObject param = event.getParam();
        List<String> spaceCodeList = null;
        // Expects "spaceCodes" as a JSON array string. A parse failure returns true without
        // sending an error or result, while a null or empty list replies INVALID_PARAM.
        try {
            spaceCodeList = JSON.parseArray(param.getString("spaceCodes"), String.class);
        } catch (Exception e) {
            return true;
        }
        if (spaceCodeList == null || spaceCodeList.size() == 0) {
            context.sendError(event, H5Event.Error.INVALID_PARAM);
            return true;
        }
        boolean immediately = false;
        try {
            if (param.containsKey("immediately")) {
                immediately = param.getBoolean("immediately");
            }
        } catch (Exception e) {
        }
        //是否一对多返回
        final boolean multiCallback = param.containsKey("multiCallback");

        // Built the same way as in handleGetSpaceInfo.
        Map<String, String> extMap = null;
        try {
            if (param.getJSONObject("extInfo") != null && param.getJSONObject("extInfo").entrySet() != null) {
                Map<String, String> tempMap = new HashMap<String, String>();
                for (Map.Entry<String, Object> entry : param.getJSONObject("extInfo").entrySet()) {
                    if (entry != null && entry.getKey() != null) {
                        tempMap.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
                extMap = tempMap;
            }
        } catch (Exception e) {
        }

        AdLog.d("AdH5Plugin.handleEvent getCdpSpaceInfos" + param.getString("spaceCodes") + " extInfo:  " + extMap);
        CdpAdvertisementService advertisementService =
                MicroServiceUtil.getExtServiceByInterface(CdpAdvertisementService.class);
        if (null == advertisementService) {
            AdLog.w("advertisementService == null");
            return true;
        }
        advertisementService.batchGetSpaceInfoByCode(spaceCodeList, extMap, immediately, new CdpAdvertisementService.IAdGetSpaceInfoCallBack() {
            @Override
            public void onFail(List<String> requestList) {
                if(!multiCallback){
                    context.sendBridgeResult(null);
                }else {
                    context.sendBridgeResultWithCallbackKept(null);
                }

            }
            @Override
            public void onSuccess(List<SpaceInfo> spaceInfos) {
                // Results are keyed by spaceCode: null entries are skipped, a later space with the
                // same code overwrites an earlier one, and a null list sends an empty object.
                JSONObject jsonObject = new JSONObject();
                if (spaceInfos != null) {
                    for (SpaceInfo spaceInfo : spaceInfos) {
                        if (spaceInfo != null) {
                            jsonObject.put(spaceInfo.spaceCode, spaceInfo);
                        }
                    }
                }
                if(!multiCallback){
                    context.sendBridgeResult(jsonObject);
                }else {
                    context.sendBridgeResultWithCallbackKept(jsonObject);
                }
            }
        });
        return true;
    }

    /**
     * A full "spaceInfo" object in the params takes precedence over a plain "spaceCode", and
     * objectId and behavior are both required. The service lookup only gates the call, since the
     * feedback itself goes to AdSpaceBehaviorManager, and no bridge result is sent on success.
     */
    public static boolean handleFeedback(H5Event event, final H5BridgeContext context) {
        JSONObject param = event.getParam();
        SpaceInfo spaceInfo = param.getObject("spaceInfo", SpaceInfo.class);

        String spaceCode = null;
        if (spaceInfo != null) {
            spaceCode = spaceInfo.spaceCode;
        } else {
            spaceCode = param.getString("spaceCode");
        }
        final String objectId = param.getString("objectId");
        final String behavior = param.getString("behavior");
        if (StringUtils.isEmpty(spaceCode) || StringUtils.isEmpty(objectId) || StringUtils.isEmpty(behavior)) {
            context.sendError(event, H5Event.Error.INVALID_PARAM);
            return true;
        }
        CdpAdvertisementService advertisementService =
                MicroServiceUtil.getExtServiceByInterface(CdpAdvertisementService.class);
        if (null == advertisementService) {
            AdLog.w("advertisementService == null");
            return true;
        }
        AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback(behavior, spaceCode, objectId);
        return true;
    }

    private boolean handleUpdateView(H5Event event, final H5BridgeContext context) {
        JSONObject param = event.getParam();
        final String spaceCode = param.getString("spaceCode");
        if (StringUtils.isEmpty(spaceCode)) {
            context.sendError(event, H5Event.Error.INVALID_PARAM);
            return true;
        }
        // spaceCode is validated on the calling thread, then the refresh runs on AdExecutorService
        // and the method returns at once without a bridge result. Inside the task the service is
        // cast to CdpAdvertisementServiceImpl, so the registered service must be that class.
        AdExecutorService.getInstance().executeConcurrentTask(new Runnable() {
            @Override
            public void run() {
                AdLog.d("AdH5Plugin.cdpUpdateView " + spaceCode);
                CdpAdvertisementService advertisementService =
                        MicroServiceUtil.getExtServiceByInterface(CdpAdvertisementService.class);
                ((CdpAdvertisementServiceImpl) advertisementService).updateAdvertisementBySpaceCode(spaceCode);
            }
        });
        return true;
    }

    /**
     * Takes one of two paths. If the event target is an H5Page with a content view, that view's ad
     * is removed at once and an "AdClose" feedback is recorded, with no check on spaceCode.
     * Otherwise spaceCode is required, and removal by space code plus the same feedback run on
     * AdExecutorService. Neither path sends a bridge result on success.
     */
    private boolean handleRemoveView(H5Event event, H5BridgeContext context) {
        final CdpAdvertisementService advertisementService =
                MicroServiceUtil.getExtServiceByInterface(CdpAdvertisementService.class);
        if (null == advertisementService) {
            AdLog.w("advertisementService == null");
            return true;
        }
        JSONObject param = event.getParam();
        final String spaceCode = param.getString("spaceCode");
        final String objectId = param.getString("objectId");
        View view = null;
        try {
            // A target that is not an H5Page makes the cast throw; the exception is logged and the
            // space-code path is used instead.
            view = ((H5Page)event.getTarget()).getContentView();
        }catch (Exception e){
            AdLog.e("cdpRemoveView",e);
        }
        if(null != view){
            AdLog.d("AdH5Plugin.cdpRemoveView " + spaceCode + " " + objectId);
            ((CdpAdvertisementServiceImpl)advertisementService).removeAdviewByView(view);
            AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClose",spaceCode,objectId);
            return true;
        }
        if (StringUtils.isEmpty(spaceCode)) {
            context.sendError(event, H5Event.Error.INVALID_PARAM);
            return true;
        }
        AdExecutorService.getInstance().executeConcurrentTask(new Runnable() {
            @Override
            public void run() {
                AdLog.d("AdH5Plugin.cdpRemoveView " + spaceCode + " " + objectId);
                ((CdpAdvertisementServiceImpl)advertisementService).removeAdviewBySpaceCode(spaceCode);
                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClose",spaceCode,objectId);
            }
        });
        return true;
    }
}
