/*
 * Runs advertisement-space query and initialisation RPCs, writes the returned spaces to the local
 * database cache and passes them to caller callbacks. A lazily created singleton holds an ordered
 * executor for sequential work and an urgent thread pool for concurrent tasks. Static flags shared
 * by all callers record whether initialisation succeeded and whether a retry is allowed. A failed
 * init run sets needRetry, and the next batch query made while init is marked failed queues
 * another init, up to a counter limit. checkAndInitial wipes the cache and downloads it again only
 * when it is empty, not marked initialised, or due for update.
 */
package com.mpaas.cdp.biz.transport;

import android.text.TextUtils;

import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.CdpAdvertisementService.IAdGetSpaceInfoCallBack;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.AdBiz;
import com.mpaas.cdp.biz.IAdDataChangeCallBack;
import com.mpaas.cdp.biz.IBizInternalService;
import com.mpaas.cdp.biz.db.AdDBCacheSingleton;
import com.mpaas.cdp.biz.db.bean.SpaceInfoTable;
import com.mpaas.cdp.biz.impl.AdBizImpl;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.biz.misc.BehaviorRuleMgr;
import com.mpaas.cdp.biz.misc.MdapUtil;
import com.mpaas.cdp.biz.misc.SpaceLocalRuleHelper;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.structure.SpaceQueryReq;
import com.mpaas.cdp.structure.SpaceQueryResp;
import com.mpaas.cdp.util.AdLog;
import com.ut.device.UTDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdExecutorService {

    /**
     * Acquired from the task schedule service in the constructor; execute and executeCallback both
     * submit to it, each under its own key.
     */
    public OrderedExecutor orderedExecutor;

    /**
     * Urgent-priority pool from the same service, used only by executeConcurrentTask.
     */
    public ThreadPoolExecutor concurrentExecutor;

    /**
     * Looked up lazily by InitialSpaceInfoRunnable and kept once found; while it is null, an init
     * run stops before any RPC.
     */
    public CdpAdvertisementService advertisementService;

    /**
     * Counts init attempts including the first; retryInitial only retries while it is below 3, so
     * starting from 1 at most two retries pass the check (1 -> 2 -> 3).
     */
    public static int retryCount = 1;

    /**
     * Starts true, so queries are allowed until the singleton's first queued task copies the
     * persisted initialised state into it; batchQueryBySpaceCode rejects every query while it is
     * false.
     */
    public static AtomicBoolean initSuccess = new AtomicBoolean(true);

    /**
     * Set by enableRetry after a failed init and cleared by retryInitial, so each failure allows
     * one retry.
     */
    public static boolean needRetry = false;//这个非原子性可能出现并发问题

    public static AtomicBoolean getInitSuccess() {
        return initSuccess;
    }

    public static void setInitSuccess(boolean initSuccess) {
        AdExecutorService.initSuccess.set(initSuccess);
    }

    /**
     * Alias of setInitSuccess: completion and success share one flag.
     */
    public static void setIsInitCompleted(boolean isInitCompleted) {
        setInitSuccess(isInitCompleted);
    }

    /**
     * Retries only when init is marked failed, a failure has enabled a retry, and the counter is
     * under 3. Example: after the first init fails, a rejected query moves retryCount from 1 to 2
     * and queues a check; if that init fails too, the next one moves it to 3, and later calls do
     * nothing.
     */
    private void retryInitial(Map<String ,String> extInfo, CdpAdvertisementService.IAdGetSpaceInfoCallBack callBack) {
        if (!initSuccess.get() && needRetry && retryCount < 3) {//如果超过3次就要放弃了
            retryCount++;
            AdLog.d("retryInit count:" + retryCount);
            // Cleared before queuing so that several rejected queries arriving together start only
            // one retry.
            needRetry = false;
            checkAndInitial(extInfo, callBack);
        }
    }

    /**
     * Always returns true, so the return value carries no information.
     */
    public static boolean enableRetry() {
        needRetry = true;
        return true;
    }

    public static void applyInitResult(boolean successOrNot) {
        setInitSuccess(successOrNot);
    }


    /**
     * Needs TaskScheduleService to be registered in the micro-application context, because both
     * executors come from it.
     */
    public AdExecutorService() {
        TaskScheduleService service = LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
		orderedExecutor = service.acquireOrderedExecutor();
		concurrentExecutor = service.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
    }

    public static AdExecutorService instance;

    /**
     * The first call also queues a task that copies AdMisc.isInitialed() into initSuccess. Until
     * that task runs, the flag keeps its earlier value, which is true on first load.
     */
    public static synchronized AdExecutorService getInstance() {
        if (instance == null) {
            instance = new AdExecutorService();
            instance.execute(new Runnable() {
                @Override
                public void run() {
                    if (!AdMisc.isInitialed()) {
                        applyInitResult(false);
                    } else {
                        applyInitResult(true);
                    }
                    AdLog.d("AdExecutorService created! initSuccess=" + getInitSuccess());
                }
            });
        }
        return instance;
    }

    /**
     * Drops the singleton so the next getInstance builds a new one and re-reads the initialised
     * state; the static flags and retry counter keep their values.
     */
    public void clear() {
        instance = null;
    }

    public void execute(Runnable r) {
        orderedExecutor.submit("AdExecutorService", r);
    }

    /**
     * Uses a different submission key from execute.
     */
    public void executeCallback(Runnable r) {
        orderedExecutor.submit("AdExcutorService_callback", r);
    }

    public void executeConcurrentTask(Runnable r) {
        concurrentExecutor.submit(r);
    }

    /**
     * Runs the query on the calling thread, not on an executor. While init is marked failed, the
     * requested codes go straight to onFail and a retry may be queued. A null or empty list
     * returns without any callback. isSilent becomes the runnable's immediately flag.
     */
    public void batchQueryBySpaceCode(List<String> spaceCodeList, Map<String ,String> extInfo, boolean isSilent, final CdpAdvertisementService.IAdGetSpaceInfoCallBack callBack) {
        if (!initSuccess.get()) {
            AdLog.w("batchQueryBySpaceCode cancel," + spaceCodeList);
            if (callBack != null) {
                callBack.onFail(spaceCodeList);
            }
            retryInitial(extInfo, callBack);//未成功的话就重试一下
            return;
        }
        if (spaceCodeList == null || spaceCodeList.isEmpty()) {
            return;
        }
        SpaceQueryReq queryReq = createSpaceQueryReq(extInfo);
        queryReq.spaceCodeList = spaceCodeList;
        new QueryBySpaceCodeRunnable(queryReq, isSilent, callBack).run();
    }

    public class QueryBySpaceCodeRunnable implements Runnable {

        public final SpaceQueryReq queryReq;

        public final IAdGetSpaceInfoCallBack callBack;

        /**
         * When true, every returned space is delivered even if it equals the cached copy.
         */
        public final boolean immediately;

        public QueryBySpaceCodeRunnable(SpaceQueryReq queryReq, boolean immediately, IAdGetSpaceInfoCallBack callBack) {
            this.queryReq = queryReq;
            this.callBack = callBack;
            this.immediately = immediately;
        }

        @Override
        public void run() {
            AdLog.d("queryRPC header" + (queryReq != null ? queryReq.toString() : ""));
            AdLog.d("queryRPC:" + queryReq.spaceCodeList + " immediately:" + immediately + " extInfo:" + queryReq.extInfo);
            MdapUtil.reportRpc("query", MdapUtil.RPC_Start);
            try {
                AdBiz adBiz = new AdBizImpl();
                SpaceQueryResp result = adBiz.queryBySpaceCode(queryReq);
                // Only result code "0" counts as success; a null response or any other code goes
                // to onFail with the requested codes.
                if (result != null && "0".equals(result.resultCode)) {
                    AdLog.d("queryRPC result: " + result.spaceInfoList);
                    MdapUtil.reportRpc("query", MdapUtil.RPC_Success);
                    // A server answer with no spaces fails the request.
                    if (result.spaceInfoList == null) {
                        AdLog.w("queryRPC result.spaceInfoList == null");
                        if (callBack != null) {
                            callBack.onFail(queryReq.spaceCodeList);
                        }
                        return;
                    }
                    List<SpaceInfo> callbackList = new ArrayList<>();
                    Iterator<SpaceInfo> iterator = result.spaceInfoList.iterator();
                    // Fetch success is reported only when at least one space came back. An empty
                    // list still takes the success path but produces no callback.
                    if (!result.spaceInfoList.isEmpty()) {
                        MdapUtil.reportRpc("query", MdapUtil.RPC_Fetch_Success);
                    }
                    while (iterator.hasNext()) {
                        SpaceInfo spaceInfo = iterator.next();
                        // Null entries are skipped for pretreatment and delivery, yet they remain
                        // in the list that is written to the cache below.
                        if (spaceInfo != null) {
                            if(spaceInfo.spaceObjectList != null) {
                                for (SpaceObjectInfo spaceObjectInfo : spaceInfo.spaceObjectList) {
                                    if (spaceObjectInfo != null) {
                                        MdapUtil.onAdSave(spaceObjectInfo.objectId, spaceObjectInfo.mrpRuleId, spaceInfo.spaceCode, spaceObjectInfo.bizExtInfo, spaceInfo.extInfo);
                                    }
                                }
                            }

                            AdMisc.saveDataPretreatment(spaceInfo);
                            // For spaces with an LBS local rule, the adcode derived from the
                            // request extInfo is cached by space code; an empty adcode leaves the
                            // existing entry untouched.
                            if (SpaceLocalRuleHelper.hasRule(spaceInfo.localRuleList, "LBS")) {//存储在线定位
                                String adCode = SpaceLocalRuleHelper.resolveAdcodeFromExtInfo(queryReq.extInfo, spaceInfo.spaceCode);
                                if (!TextUtils.isEmpty(adCode)) {
                                    SpaceLocalRuleHelper.setAdCodeCache(spaceInfo.spaceCode, adCode);
                                    AdLog.d("setAdCodeCache:" + spaceInfo.spaceCode + " " + adCode);
                                }
                            }
                            // Example: a non-immediate query returns spaces A and B, and only A
                            // equals its cached row, so the callback gets just B. A space carrying
                            // RPC_WITHOUT_CACHE is delivered even when it is unchanged.
                            if (immediately || SpaceLocalRuleHelper.hasRule(spaceInfo.localRuleList, "RPC_WITHOUT_CACHE")) {
                                callbackList.add(spaceInfo);
                            } else {//避免重复回调，与缓存相同则跳过回调
                                // The cached row must be read before insertSpaceInfoList below,
                                // which replaces it with this response.
                                SpaceInfoTable spaceInfoCache = AdDBCacheSingleton.getInstance().getSpaceInfoByCode(spaceInfo.spaceCode);
                                SpaceInfo newSpace = AdMisc.convert(spaceInfoCache);
                                if (newSpace != null && newSpace.equals(spaceInfo)) {
                                    AdLog.d("queryRPC:filter same:" + spaceInfo);//新旧两个对象要完全一样才回调不执行
                                } else {
                                    callbackList.add(spaceInfo);
                                }
                            }
                        }
                    }
                    // The whole response, including spaces left out of the callback, is written
                    // and its behaviour rules cached before the callback runs.
                    AdDBCacheSingleton.getInstance().insertSpaceInfoList(result.spaceInfoList);//先入库再回调
                    BehaviorRuleMgr.getInstance().cacheBehaviorRules(result.spaceInfoList);
                    if (callBack != null) {
                        // If every space matched its cache, the caller receives neither onSuccess
                        // nor onFail.
                        if (callbackList.isEmpty()) {
                            AdLog.d("queryRPC callbackList isEmpty");
                            return;
                        }
                        // Filtering runs after the database write and only on spaces being
                        // delivered.
                        for (SpaceInfo  spaceInfo : callbackList) {
                            AdMisc.filterSpaceInfo(spaceInfo);
                        }
                        callBack.onSuccess(callbackList);
                    }
                } else {
                    MdapUtil.reportRpc("query", MdapUtil.RPC_Failure);
                    AdLog.e("queryRPC faild :" + result);
                    if (callBack != null) {
                        callBack.onFail(queryReq.spaceCodeList);
                    }
                }
            } catch (Exception e) {
                MdapUtil.reportRpc("query", MdapUtil.RPC_Failure);
                AdLog.e("queryRPC", e);
                if (callBack != null) {
                    callBack.onFail(queryReq.spaceCodeList);
                }
            }
        }
    }

    /**
     * Clears the persisted initialised mark before the RPC, so a run that fails or stops part-way
     * leaves the cache marked uninitialised and a later checkAndInitial runs again. Runs on the
     * caller's thread.
     */
    public void initialSpaceInfo(Map<String ,String> extInfo, final IAdGetSpaceInfoCallBack callback) {
        AdMisc.setInitialed(false);//开始初始化时先标记为未完成
        SpaceQueryReq queryReq = createSpaceQueryReq(extInfo);
        new InitialSpaceInfoRunnable(queryReq, callback).run();
    }

    public class InitialSpaceInfoRunnable implements Runnable {

        public final SpaceQueryReq queryReq;

        public final IAdGetSpaceInfoCallBack callBack;

        public InitialSpaceInfoRunnable(SpaceQueryReq queryReq, IAdGetSpaceInfoCallBack callBack) {
            this.queryReq = queryReq;
            this.callBack = callBack;
        }

        @Override
        public void run() {
            // Without the advertisement service, init stops with no callback, no retry flag and no
            // change to initSuccess.
            if (advertisementService == null) {
                advertisementService = LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext().getExtServiceByInterface(CdpAdvertisementService.class.getName());
            }
            if (advertisementService == null) {
                AdLog.w("initRPC CdpAdvertisementService == null, cancel");
                return;
            }
            AdLog.d("initRPC start");
            AdLog.d("initRPC header" + (queryReq != null ? queryReq.toString() : ""));
            AdBiz adBiz = new AdBizImpl();
            try {
                SpaceQueryResp result = adBiz.initialSpaceInfo(queryReq);
                MdapUtil.reportRpc("init", MdapUtil.RPC_Start);
                if (result != null && "0".equals(result.resultCode)) {
                    MdapUtil.reportRpc("init", MdapUtil.RPC_Success);
                    if (callBack != null) {
                        // The callback gets the server list as returned, possibly null, before it
                        // is stored or pretreated.
                        callBack.onSuccess(result.spaceInfoList);
                    }
                    if (result.spaceInfoList != null && !result.spaceInfoList.isEmpty()) {
                        MdapUtil.reportRpc("init", MdapUtil.RPC_Fetch_Success);
                    }
                    AdLog.d("initRPC result: " + result.spaceInfoList);
                    // The persisted initialised mark follows the result of the database write.
                    // initSuccess is set true regardless, so queries are allowed even when storing
                    // failed. The update time, in seconds, is saved only after a successful write.
                    boolean success = AdDBCacheSingleton.getInstance().insertSpaceInfoList(result.spaceInfoList);//入库落后回调
                    AdMisc.setInitialed(success);
                    if (success) {//入库成功才更新时间
                        AdMisc.setUpdateTime(System.currentTimeMillis() / 1000);
                    }
                    applyInitResult(true); // 初始化成功
                    AdLog.d("initRPC completed! success? " + success);

                    // Registered space listeners are told to refresh only after the cache has been
                    // written.
                    AdExecutorService.notifyInitCallbacks();

                    if (result.spaceInfoList != null && !result.spaceInfoList.isEmpty()) {
                        for (SpaceInfo spaceInfo : result.spaceInfoList) {
                            AdMisc.saveDataPretreatment(spaceInfo);
                            if (spaceInfo != null && spaceInfo.spaceObjectList != null) {
                                for (SpaceObjectInfo  spaceObjectInfo: spaceInfo.spaceObjectList) {
                                    MdapUtil.onAdSave(spaceObjectInfo.objectId, spaceObjectInfo.mrpRuleId, spaceInfo.spaceCode, spaceObjectInfo.bizExtInfo, spaceInfo.extInfo);
                                }
                            }
                        }
                    }
                } else {
                    // A non-zero result code also sends a monitor report. Both kinds of failure
                    // enable one retry and leave initSuccess unchanged, and the callback is not
                    // called.
                    MdapUtil.reportRpc("init", MdapUtil.RPC_Failure);
                    if (result != null) {
                        AdLog.e("initRPC faild :" + result.resultDesc);
                        LoggerFactory.getMonitorLogger().mtBizReport("MTBIZ_CDP", "INIT_RPC_FAILED", "1", null);
                    } else {
                        AdLog.e("initRPC faild :" + result);
                    }
                    AdExecutorService.enableRetry();
                }
            } catch (Exception ex) {
                MdapUtil.reportRpc("init", MdapUtil.RPC_Failure);
                AdLog.e("initRPC", ex);
                AdExecutorService.enableRetry();
            }
        }
    }

    /**
     * Queued through getInstance().execute, the same ordered queue that holds the startup state
     * check. Re-initialisation happens when the cache is empty, the initialised mark is false, or
     * AdMisc says an update is due. It first deletes every cached space row, then runs the init
     * RPC on that executor thread.
     */
    public void checkAndInitial(final Map<String ,String> extInfo, final CdpAdvertisementService.IAdGetSpaceInfoCallBack callBack) {
        getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (AdDBCacheSingleton.getInstance().isDBEmpty() || !AdMisc.isInitialed() || AdMisc.isNeedUpdate()) {
                    AdLog.d("adinitial开始");
                    AdDBCacheSingleton.getInstance().deleteAll(SpaceInfoTable.class);//每次强制初始化就强制删除
                    AdExecutorService.this.initialSpaceInfo(extInfo, callBack);
                    AdLog.d("ADINITIAL END");
                }
            }
        });
    }

    public static void notifyInitCallbacks() {
        notifyAdvertisementCallbacks();
    }

    /**
     * Calls onChange(null) on each non-null listener in turn, on the current thread. Nothing
     * happens if the service is missing or does not implement IBizInternalService.
     */
    public static void notifyAdvertisementCallbacks(){
        CdpAdvertisementService service = LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().getExtServiceByInterface(CdpAdvertisementService.class.getName());
        if(service != null && service instanceof IBizInternalService) {
            IBizInternalService bizInternalService = (IBizInternalService) service;
            Map<String, IAdDataChangeCallBack> callbackMap = bizInternalService.getAdvertisementViewCallBackMap();
            if(callbackMap != null && callbackMap.size() != 0) {
                Iterator<Map.Entry<String, IAdDataChangeCallBack>> iterator = callbackMap.entrySet().iterator();
                while(iterator.hasNext()){
                    Map.Entry<String, IAdDataChangeCallBack> entry = iterator.next();
                    if(entry != null) {
                        IAdDataChangeCallBack adDataChangeCallBack = entry.getValue();
                        if(adDataChangeCallBack != null) {
                            adDataChangeCallBack.onChange(null);
                        }
                        AdLog.d("AdExecutorService.init完毕，完成坑位回调:" + entry.getKey());
                    }
                }
            }
        }
    }
    /**
     * Builds a request with user, device, product, location and screen-size fields filled from the
     * running app, on the caller's extInfo.
     */
    public static SpaceQueryReq createSpaceQueryReq(Map<String, String> extInfo) {
        SpaceQueryReq queryReq = new SpaceQueryReq();
        queryReq.userId = MCdpApi.API.api().getEnvApi().userId();
        queryReq.utdid = UTDevice.getUtdid(LauncherApplicationAgent.getInstance().getApplicationContext());//设备ID
        queryReq.productId = LoggerFactory.getLogContext().getProductId();
        queryReq.productVersion = LoggerFactory.getLogContext().getProductVersion();
        AdLog.d("productVersion===" + queryReq.productVersion);
        DeviceInfo deviceInfo = DeviceInfo.createInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
        queryReq.osVersion = deviceInfo.getOsVersion();//设备系统版本
        queryReq.mobileBrand = deviceInfo.getmMobileBrand();//手机品牌
        queryReq.mobileModel = deviceInfo.getmMobileModel();//手机型号
        queryReq.longitude = getLongitude();
        queryReq.latitude = getLatitude();
        // When the caller passes a map, that same map is completed and stored in the request.
        queryReq.extInfo = extInfo(extInfo);
        return queryReq;
    }

    /**
     * Fills screenHeight and screenWidth only when absent, so values from the caller win. A null
     * map is replaced by a new HashMap; otherwise the caller's map is changed in place and must be
     * mutable.
     */
    public static Map<String ,String> extInfo(Map<String ,String> extInfo) {
        if (extInfo == null) {
            extInfo = new HashMap<>();
        }
        if (!extInfo.containsKey("screenHeight")) {
            extInfo.put("screenHeight", String.valueOf(DeviceInfo.getInstance().getScreenHeight()));
        }
        if (!extInfo.containsKey("screenWidth")) {
            extInfo.put("screenWidth", String.valueOf(DeviceInfo.getInstance().getScreenWidth()));
        }
        return extInfo;
    }

    public static String getLatitude() {
        return SpaceLocalRuleHelper.latitude();
    }

    public static String getLongitude() {
        return SpaceLocalRuleHelper.longitude();
    }
}
