/*
 * Records user feedback on ad-space objects (show, click, close), updates the matching object's
 * rule counters, reports the event to the tracking API and writes the space back to the database
 * cache. onUserBehaviorShow picks the winning objects and sends show feedback for them. Every
 * onUserBehaviorFeedback overload ends in the five-argument one, which runs on AdExecutorService
 * in a fixed order: load the space, restore cached rules, find the object, update counters, cache
 * rules, report, persist. reportBehavior sends one event keyed by behavior name, plus a second
 * SPM-keyed event through reportMdapBehavior when MdapUtil.needSPM accepts the space's extInfo.
 * SpaceInfo and its objects are changed in place along this path.
 */
package com.mpaas.cdp.impl;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.StringUtils;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.db.AdDBCacheSingleton;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.biz.misc.BehaviorRuleMgr;
import com.mpaas.cdp.biz.misc.MdapUtil;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectBehavior;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.util.AdLog;
import com.mpaas.cdp.util.TimeUtil;

import java.util.List;
import java.util.Map;

public final class AdSpaceBehaviorManager {
    public static final String SPACEBEHAVIOR_CLICK = "AdClick";
    public static final String SPACEBEHAVIOR_SHOW = "AdShow";
    public static final String SPACEBEHAVIOR_CLOSE = "AdClose";

    /**
     * Shared instance, created on first getInstance call and reused after.
     */
    public static AdSpaceBehaviorManager instance;

    public static AdSpaceBehaviorManager getInstance() {
        if (instance == null)
            instance = new AdSpaceBehaviorManager();
        return instance;
    }

    public final void onUserBehaviorShow(final SpaceInfo spaceInfo) {
        if (spaceInfo == null) {
            return;
        }
        if (spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty()) {
            return;
        }
        // Only objects returned by AdMisc.getSOIWinner get show feedback, not the whole
        // spaceObjectList.
        List<SpaceObjectInfo> userInfos = AdMisc.getSOIWinner(spaceInfo, spaceInfo.spaceObjectList);
        if (userInfos == null || userInfos.isEmpty()) {
            return;
        }
        // Style names match case-insensitively. Single-item styles report only the first winner,
        // LIST and ROTATION report every winner, and any other style is only logged.
        if ("ANNOUNCEMENT".equalsIgnoreCase(spaceInfo.multiStyle)
                || "BANNER".equalsIgnoreCase(spaceInfo.multiStyle)
                || "NOTIFY".equalsIgnoreCase(spaceInfo.multiStyle)) {

            onUserBehaviorFeedback(SPACEBEHAVIOR_SHOW, spaceInfo.spaceCode, userInfos.get(0).objectId);
        } else if ("LIST".equalsIgnoreCase(spaceInfo.multiStyle)
                || "ROTATION".equalsIgnoreCase(spaceInfo.multiStyle)) {
            for (SpaceObjectInfo info : userInfos) {
                onUserBehaviorFeedback(SPACEBEHAVIOR_SHOW, spaceInfo.spaceCode, info.objectId);
            }
        } else {
            AdLog.e("not support multistyle at onUerBehaviorShow:" + spaceInfo.multiStyle);
        }

    }

    /**
     * needClickClose defaults to true, so a close event counts toward close rules.
     */
    public final void onUserBehaviorFeedback(final String behavior, final String spaceCode, final String adid) {
        onUserBehaviorFeedback(behavior, spaceCode, adid, true);
    }


    public final void onUserBehaviorFeedback(final String behavior, final String spaceCode, final String adid, final boolean needClickClose) {
        // Passing a null SpaceInfo makes the worker load the space from the database cache by
        // spaceCode.
        onUserBehaviorFeedback(behavior, null, spaceCode, adid, needClickClose);
    }

    /**
     * Returns at once; all checks and work run later on the executor thread, so an empty spaceCode
     * or adid is dropped there without any signal to the caller.
     */
    public final void onUserBehaviorFeedback(String behavior, final SpaceInfo givenSpaceInfo, final String spaceCode, final String adid, final boolean needClickClose) {
        AdExecutorService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AdLog.d("onUserBehaviorFeedback spaceCode:" + spaceCode + " behavior:" + behavior + " adid:" + adid + " needClickClose:" + needClickClose);

                if (StringUtils.isEmpty(spaceCode) || StringUtils.isEmpty(adid)) {
                    return;
                }

                SpaceInfo spaceInfo = givenSpaceInfo;

                if (spaceInfo == null) {
                    // Only a space loaded here gets cached rules laid over its stored behaviors; a
                    // SpaceInfo passed in by the caller is used as given.
                    spaceInfo = AdMisc.convert(AdDBCacheSingleton.getInstance().getSpaceInfoByCode(spaceCode));

                    AdSpaceBehaviorManager.loadCachedBehaviorsForSpace(spaceInfo, adid);
                }
                if (spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty()) {
                    return;
                }
                AdLog.d("[onUserBehaviorFeedback local info]" + spaceInfo);


                SpaceObjectInfo objectInfo = null;
                for (SpaceObjectInfo sInfo : spaceInfo.spaceObjectList) {
                    // adid matches case-insensitively, null entries are skipped and the first
                    // match wins. loadCachedBehaviors uses exact equals, so an adid differing only
                    // in case finds the object here but restores no cached rules.
                    if (sInfo != null && adid.equalsIgnoreCase(sInfo.objectId)) {
                        objectInfo = sInfo;
                        break;
                    }
                }
                if (objectInfo == null) {
                    AdLog.w("adid invaild " + adid);
                    return;
                }

                // Counters change in memory first, so the rule cache, the report and the database
                // write all see the new counts.
                applyBehaviorFeedback(objectInfo, behavior, needClickClose);

                // Passes the matched object's own objectId rather than adid, so the exact-match
                // loop in cacheBehaviorRules finds the object even when adid differs in case.
                cacheBehaviorRulesFor(objectInfo.objectId, spaceCode, spaceInfo.spaceObjectList);

                //then report

                ClickParams clickParams = new ClickParams(behavior, objectInfo.objectId, spaceCode, objectInfo.bizExtInfo,
                        spaceInfo.extInfo, spaceInfo);

                // Set after construction; bizAndLogExtInfo merges it with the object's bizExtInfo
                // when reporting.
                clickParams.setLogExtInfo(objectInfo.logExtInfo);

                // Reporting happens before the space is written back to the database.
                dispatchClickParams(clickParams);

                //then cache to database
                AdDBCacheSingleton.getInstance().insertOrUpdateSpaceInfo(AdMisc.convert(spaceInfo), false);
            }
        });
    }

    /**
     * For each object whose objectId equals targetAdid exactly, replaces its behaviors with rules
     * parsed from the cached string. An empty cached string leaves the current behaviors in place.
     */
    public static void loadCachedBehaviors(SpaceInfo spaceInfo, String targetAdid) {
        if (spaceInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(targetAdid)) {
            return;
        }
        if (spaceInfo.spaceObjectList == null) {
            return;
        }

        for (SpaceObjectInfo info : spaceInfo.spaceObjectList) {
            if (targetAdid.equals(info.objectId)) {
                //read the cached rule
                String memBehaviors = BehaviorRuleMgr.getInstance().getCacheBehaviorRule(spaceInfo.spaceCode, info);
                if (!TextUtils.isEmpty(memBehaviors)) {
                    info.behaviors = SpaceObjectBehavior.formArrays(memBehaviors);
                }
            }
        }
    }

    /**
     * Pass-through to loadCachedBehaviors.
     */
    public static void loadCachedBehaviorsForSpace(SpaceInfo spaceInfo, String targetAdid) {
        loadCachedBehaviors(spaceInfo, targetAdid);
    }

    /**
     * Pass-through to updateBehaviorCounters.
     */
    public static void applyBehaviorFeedback(SpaceObjectInfo objectInfo, String behavior, boolean needClickClose) {
        updateBehaviorCounters(objectInfo, behavior, needClickClose);
    }

    /**
     * Pass-through to reportBehavior.
     */
    public static void dispatchClickParams(ClickParams clickParams) {
        reportBehavior(clickParams);
    }

    /**
     * cache behavior rules
     */
    public static void cacheBehaviorRules(String targetAdid, String spaceCode, List<SpaceObjectInfo> spaceObjectInfos) {

        // Needs a non-empty adid and spaceCode and a non-null list, or nothing is cached. Each
        // object whose objectId equals targetAdid exactly has its rule stored under spaceCode.
        if (TextUtils.isEmpty(targetAdid)) {
            return;
        }
        if (TextUtils.isEmpty(spaceCode)) {
            return;
        }
        if (spaceObjectInfos == null) {
            return;
        }

        for (SpaceObjectInfo info : spaceObjectInfos) {
            if (targetAdid.equals(info.objectId)) {
                BehaviorRuleMgr.getInstance().cacheBehaviorRule(spaceCode, info);
            }
        }
    }

    /**
     * Pass-through to cacheBehaviorRules.
     */
    public static void cacheBehaviorRulesFor(String targetAdid, String spaceCode, List<SpaceObjectInfo> spaceObjectInfos) {
        cacheBehaviorRules(targetAdid, spaceCode, spaceObjectInfos);
    }


    /**
     * hadShowedTimes counts events of the rule's own kind: clicks, shows or closes. Each rule in
     * the list is checked on its own. Close rules change only when needClickClose is true. An
     * unknown behavior changes nothing. objectInfo must not be null.
     */
    public static void updateBehaviorCounters(SpaceObjectInfo objectInfo, String behavior, boolean needClickClose) {
        // No rules means nothing to count.
        if (objectInfo.behaviors == null || objectInfo.behaviors.isEmpty()) {
            return;
        }

        //update rules counter
        for (SpaceObjectBehavior ruleBehavior : objectInfo.behaviors) {
            // A click updates only the click-based rules of each object; other rule kinds are left
            // unchanged.
            if (AdSpaceBehaviorManager.SPACEBEHAVIOR_CLICK.equalsIgnoreCase(behavior)) {
                if ("CLOSE_AFTER_CLICK".equalsIgnoreCase(ruleBehavior.behavior)) {
                    //counted without a daily reset
                    ruleBehavior.hadShowedTimes++;
                    ruleBehavior.behaviorUpdateTime = TimeUtil.currentTimeMillis();
                } else if ("CLOSE_EVERYDAY_CLICK".equalsIgnoreCase(ruleBehavior.behavior)) {
                    // Daily rules restart from zero on the first event of a new day: a count of 3
                    // last updated yesterday becomes 0, then 1 after this event.
                    if (!AdMisc.isToday(ruleBehavior.behaviorUpdateTime)) {
                        ruleBehavior.hadShowedTimes = 0;
                    }
                    ruleBehavior.hadShowedTimes++;
                    ruleBehavior.behaviorUpdateTime = TimeUtil.currentTimeMillis();
                } else if ("CLOSE_AFTER_JUMP".equalsIgnoreCase(ruleBehavior.behavior)) {
                    //记录一下 behavior 被用户点击过
                    ruleBehavior.jumpedByUser = true;
                }
            } else if (AdSpaceBehaviorManager.SPACEBEHAVIOR_SHOW.equalsIgnoreCase(behavior)) {
                // A show updates only the times-based rules.
                if ("CLOSE_AFTER_TIMES".equalsIgnoreCase(ruleBehavior.behavior)) {
                    //counted without a daily reset
                    ruleBehavior.hadShowedTimes++;
                    ruleBehavior.behaviorUpdateTime = TimeUtil.currentTimeMillis();
                } else if ("CLOSE_EVERYDAY_TIMES".equalsIgnoreCase(ruleBehavior.behavior)) {
                    if (!AdMisc.isToday(ruleBehavior.behaviorUpdateTime)) {
                        ruleBehavior.hadShowedTimes = 0;
                    }
                    ruleBehavior.hadShowedTimes++;
                    ruleBehavior.behaviorUpdateTime = TimeUtil.currentTimeMillis();
                }
            } else if (AdSpaceBehaviorManager.SPACEBEHAVIOR_CLOSE.equalsIgnoreCase(behavior) && needClickClose) {
                // Sets a flag without touching hadShowedTimes or behaviorUpdateTime.
                if ("CLOSE_AFTER_SHUT".equalsIgnoreCase(ruleBehavior.behavior)) {
                    //we marked the rule closedByUser is an special rule
                    ruleBehavior.closedByUser = true;
                } else if ("CLOSE_AFTER_CLOSE".equalsIgnoreCase(ruleBehavior.behavior)) {
                    // Counted in total with no daily reset, like the other CLOSE_AFTER counters.
                    ruleBehavior.hadShowedTimes++;
                    ruleBehavior.behaviorUpdateTime = TimeUtil.currentTimeMillis();
                } else if ("CLOSE_EVERYDAY_CLOSE".equalsIgnoreCase(ruleBehavior.behavior)) {
                    if (!AdMisc.isToday(ruleBehavior.behaviorUpdateTime)) {
                        ruleBehavior.hadShowedTimes = 0;
                    }
                    ruleBehavior.hadShowedTimes++;
                    ruleBehavior.behaviorUpdateTime = TimeUtil.currentTimeMillis();
                }
            }
        }//end for
    }

    public static void reportBehavior(ClickParams clickParams) {
        String rotationId = null;
        // This match is case-sensitive, unlike the multiStyle checks in onUserBehaviorShow. The
        // rotationId is the object's index in the filtered list: an adid at position 2 gives "2".
        // If the adid is not found, rotationId stays null and param2 is not set.
        if(TextUtils.equals(clickParams.getSpaceInfo().multiStyle, "ROTATION")){
            //filter spaceinfo
            SpaceInfo spaceInfo = clickParams.getSpaceInfo();
            // The index is taken from the filtered copy, so objects removed by the filter do not
            // count toward the position.
            spaceInfo = AdMisc.filterSpaceInfo(spaceInfo);
            if(spaceInfo.spaceObjectList != null){
                for(int i = 0; i < spaceInfo.spaceObjectList.size(); i++){
                    // An empty adid can never match, so rotationId stays null.
                    if(!TextUtils.isEmpty(clickParams.getAdid()) && clickParams.getAdid().equals(spaceInfo.spaceObjectList.get(i).objectId)){
                        rotationId = String.valueOf(i);
                        AdLog.d("mdapClick add rotationId:" + rotationId);
                        break;
                    }
                }
            }
        }
        // param1 carries the adid, param2 the rotation index when found, and param3 the spaceCode.
        Behavor behavor = new Behavor();

        behavor.setParam1(clickParams.getAdid());
        if(!TextUtils.isEmpty(rotationId))
            behavor.setParam2(rotationId);
        behavor.setParam3(clickParams.getSpaceCode());

        // groupId comes from the merged map, where a bizextinfo value wins over logExtInfo. The
        // loop adds only bizextinfo entries, so other logExtInfo keys are not sent.
        if (clickParams.bizAndLogExtInfo() != null && !clickParams.bizAndLogExtInfo().isEmpty()) {

            String groupId = clickParams.bizAndLogExtInfo().get("groupId");
            behavor.addExtParam("groupId", groupId);
            for (Map.Entry<String, String> entry : clickParams.getBizextinfo().entrySet()) {
                try {
                    behavor.addExtParam(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                    AdLog.e("mdapClick", e);
                }
            }
        }

        // Business type comes from AdMisc.getMdapBizType with "Promotion" and the object's
        // bizextinfo.
        behavor.setBehaviourPro(AdMisc.getMdapBizType("Promotion", clickParams.getBizextinfo()));
        behavor.setLoggerLevel(1);

        // The seed id is the behavior name itself, for example "AdClick".
        behavor.setSeedID(clickParams.getBehavior());


        // Clicks and closes both go out as click events and shows as page opens. An unknown
        // behavior is only logged, but the SPM report below still runs.
        if (SPACEBEHAVIOR_CLICK.equalsIgnoreCase(clickParams.getBehavior())) {
            MCdpApi.API.api().getMdapApi().click(behavor);
        } else if (SPACEBEHAVIOR_SHOW.equalsIgnoreCase(clickParams.getBehavior())) {
            MCdpApi.API.api().getMdapApi().openPage(behavor);
        } else if (SPACEBEHAVIOR_CLOSE.equalsIgnoreCase(clickParams.getBehavior())) {
            MCdpApi.API.api().getMdapApi().click(behavor);
        } else {
            AdLog.w("Not supportive behaior:" + clickParams.getBehavior());
        }


        AdLog.d("mdap spaceCode:" + clickParams.getSpaceCode() + " adid:" + clickParams.getAdid() + " behavior:"
                + clickParams.getBehavior() + " bizextinfo:" + clickParams.getBizextinfo());

        // The second report uses the "CDP_SPM" value from the space's extInfo as its seed, plus
        // the same rotationId.
        if (MdapUtil.needSPM(clickParams.getExtInfo())) {
            reportMdapBehavior(clickParams.getBehavior(), clickParams.getAdid(), clickParams.getExtInfo().get("CDP_SPM"), clickParams.getSpaceCode(), clickParams.getBizextinfo(), rotationId);

        }
    }

    /**
     * Unlike reportBehavior, param2 carries the behavior name, the seed is the SPM with the
     * rotation index appended, and shows go out as exposures. For example, an spm of "X" with
     * rotationId "2" gives the seed "X_2".
     */
    public static void reportMdapBehavior(final String behavior, final String adid, final String spm, final String spaceCode, final Map<String, String> bizextinfo, String rotationId){
        Behavor behavor = new Behavor();
        behavor.setParam1(adid);
        behavor.setParam2(behavior);
        behavor.setParam3(spaceCode);
        // A null or empty bizextinfo adds no ext params.
        if (bizextinfo != null && !bizextinfo.isEmpty()) {
            for (Map.Entry<String, String> entry : bizextinfo.entrySet()) {
                try {
                    behavor.addExtParam(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                    AdLog.e("mdapClick", e);
                }
            }
        }
        behavor.setBehaviourPro(AdMisc.getMdapBizType("Promotion", bizextinfo));
        behavor.setLoggerLevel(1);
        String realSpm = spm;
        if(!TextUtils.isEmpty(rotationId)){
            realSpm = realSpm + "_" +rotationId;
            AdLog.d("mdapClickSPM add rotationId:" + rotationId);
        }
        behavor.setSeedID(realSpm);

        if (SPACEBEHAVIOR_CLICK.equalsIgnoreCase(behavior)) {
            MCdpApi.API.api().getMdapApi().click(behavor);
        } else if (SPACEBEHAVIOR_SHOW.equalsIgnoreCase(behavior)) {
            MCdpApi.API.api().getMdapApi().exposure(behavor);
        } else if (SPACEBEHAVIOR_CLOSE.equalsIgnoreCase(behavior)) {
            MCdpApi.API.api().getMdapApi().click(behavor);
        } else {
            AdLog.w("Not supportive behaior:" + behavior);
        }

        AdLog.d("mdapClickSPM spaceCode:" + spaceCode + " adid:" + adid + " spmId:" + realSpm + " behavior:" + behavior + " bizextinfo:" + bizextinfo);
    }
}
