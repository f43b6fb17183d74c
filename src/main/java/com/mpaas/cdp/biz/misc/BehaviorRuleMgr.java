/*
 * Stores each space object's behaviors as a JSON string through CdpSharedPreferencesUtils and
 * reads them back. The key joins the space code, object ID and modification time. The batch paths
 * write only when the key is still empty, while cacheBehaviorRule(String, SpaceObjectInfo) always
 * overwrites. A new modification time makes a new key and leaves older entries in place.
 */
package com.mpaas.cdp.biz.misc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.util.AdLog;

import java.util.List;

public class BehaviorRuleMgr {

    public final static String TAG = "com.mpaas.cdp.biz.misc.BehaviorRuleMgr";

    /**
     * Writes once per key: a non-empty stored value is kept because the key already encodes the
     * object's modification time.
     */
    private void cacheOrUpdateSpaceInfo(String spaceCode, SpaceObjectInfo spaceObject) {
        if (TextUtils.isEmpty(spaceCode) || spaceObject == null) {
            return;
        }
        String key = key(spaceCode, spaceObject);
        String valueByKey = getValueByKey(key);
        if (TextUtils.isEmpty(valueByKey)) {
            cacheValueByKey(key, JSON.toJSONString(spaceObject.behaviors));
        }
    }

    /**
     * Returns a fresh instance on each call; the class has no fields, so any instance behaves the
     * same.
     */
    public static BehaviorRuleMgr getInstance() {
        return new BehaviorRuleMgr();
    }

    /**
     * Joins the parts with "_", e.g. space "HOME", object ID "42" and modified value m give
     * "HOME_42_m".
     */
    private String key(String spaceCode, SpaceObjectInfo spaceObject) {
        return spaceCode + "_" + spaceObject.objectId + "_" + SpaceObjectInfo.gmtModified(spaceObject);
    }

    public void cacheBehaviorRule(SpaceInfo spaceInfo) {
        if (spaceInfo == null) {
            return;
        }
        String spaceCode = spaceInfo.spaceCode;
        if (TextUtils.isEmpty(spaceCode)) {
            AdLog.d(TAG + spaceCode + "is empty");
            return;
        }
        List<SpaceObjectInfo> spaceObjectList = spaceInfo.spaceObjectList;
        // Only a null list stops here; an empty list simply runs the loop zero times.
        if (spaceObjectList == null) {
            AdLog.d(TAG + "spacecode" + spaceCode + "spaceObjectList is empty");
            return;
        }
        for (SpaceObjectInfo spaceObject : spaceObjectList) {
            cacheOrUpdateSpaceInfo(spaceCode, spaceObject);
        }

    }

    public void cacheBehaviorRules(List<SpaceInfo> spaceInfos) {
        if (spaceInfos == null || spaceInfos.isEmpty()) {
            return;
        }
        for (SpaceInfo spaceInfo : spaceInfos) {
            cacheBehaviorRule(spaceInfo);
        }
    }

    public void cacheValueByKey(String key, String value) {
        CdpSharedPreferencesUtils.putString(key, value);
    }

    /**
     * Unlike queryBehavior it has no guard, so a null spaceObject throws NullPointerException
     * inside key().
     */
    public String getCacheBehaviorRule(String spaceCode, SpaceObjectInfo spaceObject) {
        String key = key(spaceCode, spaceObject);
        return getValueByKey(key);
    }

    public String getValueByKey(String key) {
        return CdpSharedPreferencesUtils.getString(key);
    }

    /**
     * With an empty spaceCode or null object, or when nothing is cached, returns "".
     */
    public String queryBehavior(String spaceCode, SpaceObjectInfo spaceObject) {
        if (TextUtils.isEmpty(spaceCode) || spaceObject == null) {
            return "";
        }
        String key = key(spaceCode, spaceObject);
        return getValueByKey(key);
    }

    /**
     * Overwrites unconditionally, unlike the write-once batch path, and likewise needs a non-null
     * spaceObjectInfo.
     */
    public void cacheBehaviorRule(String spaceCode, SpaceObjectInfo spaceObjectInfo) {
        String key = key(spaceCode, spaceObjectInfo);
        String jsonString = JSON.toJSONString(spaceObjectInfo.behaviors);
        cacheValueByKey(key, jsonString);
    }
}
