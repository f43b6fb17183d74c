package com.mpaas.cdp.impl;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.biz.IAdDataChangeCallBack;
import com.mpaas.cdp.biz.IBizInternalService;
import com.mpaas.cdp.biz.db.AdDBCacheSingleton;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.biz.misc.SpaceLocalRuleHelper;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.structure.SpaceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad service: spaces come from the local store first, else from the server; every answer is
 * filtered by the show rules. Work runs on the module's ordered queue, after the init sync.
 */
public class CdpAdvertisementServiceImpl implements CdpAdvertisementService, IBizInternalService {

    private static CdpAdvertisementServiceImpl instance;

    private final Map<String, IAdDataChangeCallBack> advertisementViewCallBackMap = new ConcurrentHashMap<>();

    private IAdActionExecutor actionExecutor;

    public CdpAdvertisementServiceImpl() {
        instance = this;
    }

    /**
     * The registered service, or null before the app created it.
     */
    public static CdpAdvertisementServiceImpl getInstance() {
        return instance;
    }

    @Override
    public void initialized(Map<String, String> extInfo, IAdGetSpaceInfoCallBack callBack) {
        AdExecutorService.getInstance().checkAndInitial(extInfo, callBack);
    }

    @Override
    public IAdActionExecutor getActionExecutor() {
        return actionExecutor;
    }

    /**
     * The host's handler for the click actions it wants to run itself.
     */
    public void setActionExecutor(IAdActionExecutor actionExecutor) {
        this.actionExecutor = actionExecutor;
    }

    @Override
    public String getUserId() {
        return LoggerFactory.getLogContext().getUserId();
    }

    @Override
    public void getSpaceInfoByCode(final String spaceCode, Map<String, String> extInfo, boolean immediately, final IAdGetSingleSpaceInfoCallBack callBack) {
        batchGetSpaceInfoByCode(Collections.singletonList(spaceCode), extInfo, immediately, new IAdGetSpaceInfoCallBack() {
            @Override
            public void onSuccess(List<SpaceInfo> spaceInfoList) {
                for (SpaceInfo spaceInfo : spaceInfoList) {
                    if (spaceInfo != null && spaceCode.equalsIgnoreCase(spaceInfo.spaceCode)) {
                        callBack.onSuccess(spaceInfo);
                        return;
                    }
                }
                callBack.onFail();
            }

            @Override
            public void onFail(List<String> requestList) {
                callBack.onFail();
            }
        });
    }

    /**
     * Stored spaces answer at once; the others, and a location-ruled space whose location moved,
     * are asked of the server (with the new ad code) and answered together with the stored ones.
     */
    @Override
    public void batchGetSpaceInfoByCode(final List<String> spaceCodeList, final Map<String, String> extInfo, final boolean immediately, final IAdGetSpaceInfoCallBack callBack) {
        AdExecutorService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<SpaceInfo> cached = new ArrayList<>();
                List<String> missing = new ArrayList<>();
                Map<String, String> queryExtInfo = extInfo;
                boolean relocated = false;
                for (String spaceCode : spaceCodeList) {
                    SpaceInfo spaceInfo = AdMisc.convert(AdDBCacheSingleton.getInstance().getSpaceInfoByCode(spaceCode));
                    if (spaceInfo != null && SpaceLocalRuleHelper.hasRule(spaceInfo.localRuleList, "LBS")) {
                        SpaceLocalRuleHelper.LBSInfo lbsInfo = SpaceLocalRuleHelper.getAdcode(extInfo);
                        if (SpaceLocalRuleHelper.isLocationChanged(spaceCode, lbsInfo)) {
                            queryExtInfo = SpaceLocalRuleHelper.setLbsInExtInfo(queryExtInfo, lbsInfo);
                            relocated = true;
                            spaceInfo = null;
                        }
                    }
                    if (spaceInfo == null) {
                        missing.add(spaceCode);
                    } else {
                        cached.add(AdMisc.filterSpaceInfo(spaceInfo));
                    }
                }
                if (missing.isEmpty()) {
                    callBack.onSuccess(cached);
                    return;
                }
                AdExecutorService.getInstance().batchQueryBySpaceCode(missing, queryExtInfo, immediately || relocated, new IAdGetSpaceInfoCallBack() {
                    @Override
                    public void onSuccess(List<SpaceInfo> spaceInfoList) {
                        List<SpaceInfo> all = new ArrayList<>(cached);
                        all.addAll(spaceInfoList);
                        callBack.onSuccess(all);
                    }

                    @Override
                    public void onFail(List<String> requestList) {
                        if (cached.isEmpty()) {
                            callBack.onFail(spaceCodeList);
                        } else {
                            callBack.onSuccess(cached);
                        }
                    }
                });
            }
        });
    }

    public void registerAdvertisementViewCallBack(String key, IAdDataChangeCallBack callBack) {
        advertisementViewCallBackMap.put(key, callBack);
    }

    public void unregisterAdvertisementViewCallBack(String key) {
        advertisementViewCallBackMap.remove(key);
    }

    @Override
    public Map<String, IAdDataChangeCallBack> getAdvertisementViewCallBackMap() {
        return advertisementViewCallBackMap;
    }

    @Override
    public boolean isMatchSpaceInfo(SpaceInfo spaceInfo, String appId, String viewId) {
        return AdDBCacheSingleton.getInstance().matchSpaceInfo(AdMisc.convert(spaceInfo), appId, viewId);
    }
}
