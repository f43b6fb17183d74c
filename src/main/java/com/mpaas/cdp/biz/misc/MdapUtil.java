/*
 * Reports ad events and monitoring data through the MDAP and monitor loggers. Behavior events
 * carry an object ID, a space code and extra params, with the business type taken from
 * AdMisc.getMdapBizType. onAdSave sends a second event seeded by the CDP_SPM value when one is
 * present. Other helpers report home decoration errors, fatigue filtering and RPC stages.
 */
package com.mpaas.cdp.biz.misc;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.utils.StringUtils;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.util.AdLog;

import java.util.Map;

public class MdapUtil {

    /**
     * RPC stage names; reportRpc uses whatever eventId it receives as the seed ID.
     */
    public static final String RPC_Start = "RPC_Start";
    public static final String RPC_Success = "RPC_Success";
    public static final String RPC_Failure = "RPC_Failure";
    public static final String RPC_Fetch_Success = "RPC_Fetch_Success";

    private static final String MPAAS_AD = "Promotion";
    private static final String MPAAS_AD_TECH = "PromotionTech";
    private static final String AD_SAVE_FOR_CDP = "AdSaveForCDP";
    public static final String EXCEPTION_BIZTYPE = "BLESS";
    public static final String EXCEPTION_HOME_DECORATION_SUBBIZTYPE = "HOME_DECORATION";

    /**
     * param1 and param3 are set directly. extInfo entries become ext params and also feed the
     * business type lookup, which receives extInfo even when it is null. The event is logged at
     * level 1 under action "event".
     */
    public static void event(String seedId, String param1, String param3, Map<String, String> extInfo) {
        Behavor behavor = new Behavor();
        behavor.setParam1(param1);
        behavor.setParam3(param3);
        if (extInfo != null && !extInfo.isEmpty()) {
            for (Map.Entry<String, String> entry : extInfo.entrySet()) {
                behavor.addExtParam(entry.getKey(), entry.getValue());
            }
        }
        behavor.setBehaviourPro(AdMisc.getMdapBizType(MPAAS_AD, extInfo));
        behavor.setLoggerLevel(1);
        behavor.setSeedID(seedId);
        MCdpApi.API.api().getMdapApi().event("event", behavor);
        AdLog.v("event:"+seedId + " " +param3 + " " + param1 + " " + extInfo);
    }

    /**
     * 是否带有CDP_SPM，需要单独上报
     */
    public static boolean needSPM(Map<String, String> extInfo) {
        // A present but empty CDP_SPM counts as absent.
        if (extInfo != null) {
            String spm = extInfo.get("CDP_SPM");
            if (StringUtils.isNotEmpty(spm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends an "openPage" event with seed AdSaveForCDP, param1 = objectId, param2 = mrpRuleId and
     * param3 = spaceCode.
     * Only extParams is checked for CDP_SPM; extInfo supplies the ext params of both events.
     */
    public static void onAdSave(String objectId, String mrpRuleId, String spaceCode, Map<String, String> extInfo, Map<String, String> extParams) {
        Behavor behavor = new Behavor();
        behavor.setParam1(objectId);
        behavor.setParam2(mrpRuleId);
        behavor.setParam3(spaceCode);
        if (extInfo != null && !extInfo.isEmpty()) {
            for (Map.Entry<String, String> entry : extInfo.entrySet()) {
                behavor.addExtParam(entry.getKey(), entry.getValue());
            }
        }
        behavor.setBehaviourPro(AdMisc.getMdapBizType(MPAAS_AD, extInfo));
        behavor.setLoggerLevel(1);
        behavor.setSeedID(AD_SAVE_FOR_CDP);
        MCdpApi.API.api().getMdapApi().event("openPage", behavor);
        AdLog.v("onAdSave "+ spaceCode + " " + objectId + " " + mrpRuleId);

        //存在CDP_SPM时单独上报spm
        if (needSPM(extParams)) {
            // extParams is non-null here because needSPM returned true for it.
            onAdSaveSPM(objectId, extParams.get("CDP_SPM"), spaceCode, extInfo);
        }

    }

    /**
     * SPM上报
     */
    public static void onAdSaveSPM(String objectId, String spm, String spaceCode, Map<String, String> extInfo) {
        Behavor behavor = new Behavor();
        behavor.setParam1(objectId);
        // param2 carries the AdSaveForCDP seed name, while the seed ID is set to the SPM value.
        behavor.setParam2(AD_SAVE_FOR_CDP);
        behavor.setParam3(spaceCode);
        if (extInfo != null && !extInfo.isEmpty()) {
            for (Map.Entry<String, String> entry : extInfo.entrySet()) {
                behavor.addExtParam(entry.getKey(), entry.getValue());
            }
        }
        behavor.setBehaviourPro(AdMisc.getMdapBizType(MPAAS_AD, extInfo));
        behavor.setLoggerLevel(1);
        behavor.setSeedID(spm);
        MCdpApi.API.api().getMdapApi().event("openPage", behavor);
        AdLog.v("onAdSaveSPM "+ spaceCode + " " + objectId + " " + spm);
    }

    /**
     * 首页装修异常上报
     */
    public static void onHomeDecorationError(String errCode, String errMsgKey, String errMsgValue) {
        Performance performance = new Performance();
        performance.setSubType(EXCEPTION_HOME_DECORATION_SUBBIZTYPE);
        performance.addExtParam("errCode", errCode);
        performance.addExtParam("localPath", "DECORATION");
        // The custom message is added only when both key and value are non-null, while localPath
        // is always "DECORATION".
        if (errMsgKey != null && errMsgValue != null) performance.addExtParam(errMsgKey, errMsgValue);
        LoggerFactory.getMonitorLogger().performance(EXCEPTION_BIZTYPE, performance);
    }

    /**
     * 展位疲劳度过滤上报
     */
    public static void reportFilterFatigue(String spaceCode) {
        // Uses the PromotionTech business type and logger level 3, unlike the level-1 ad events.
        Behavor behavor = new Behavor();
        behavor.addExtParam("spaceCode", spaceCode);
        behavor.setBehaviourPro(MPAAS_AD_TECH);
        behavor.setLoggerLevel(3);
        behavor.setSeedID("CDP_SPACE_FATIGUE");
        MCdpApi.API.api().getMdapApi().event("event", behavor);
    }

    /**
     * rpc监控
     */
    public static void reportRpc(String spaceCodes, String eventId) {
        Behavor behavor = new Behavor();
        // spaceCodes travels as a single string in param1, with no splitting.
        behavor.setParam1(spaceCodes);
        behavor.setBehaviourPro(MPAAS_AD);
        behavor.setLoggerLevel(3);
        behavor.setSeedID(eventId);
        MCdpApi.API.api().getMdapApi().event("event", behavor);
    }


}
