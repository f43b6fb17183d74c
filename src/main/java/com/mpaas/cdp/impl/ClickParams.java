/*
 * Holds the values of one behavior event that reportBehavior needs: behavior name, adid,
 * spaceCode, the object's biz ext info, the space's ext info and the SpaceInfo itself. logExtInfo
 * is set after construction, and bizAndLogExtInfo combines it with bizextinfo.
 */
package com.mpaas.cdp.impl;

import com.mpaas.cdp.structure.SpaceInfo;

import java.util.Map;

public class ClickParams {

    public final String behavior;
    public final String adid;
    public final String spaceCode;
    public final Map<String, String> bizextinfo;
    public final Map<String, String> extInfo;
    public Map<String, String> logExtInfo;
    public final SpaceInfo spaceInfo;

    /**
     * The maps and SpaceInfo are stored by reference, so later changes made through the caller's
     * references show up here.
     */
    public ClickParams(String behavior, String adid, String spaceCode, Map<String, String> bizextinfo, Map<String, String> extInfo, SpaceInfo spaceInfo) {
        this.behavior = behavior;
        this.adid = adid;
        this.spaceCode = spaceCode;
        this.bizextinfo = bizextinfo;
        this.extInfo = extInfo;
        this.spaceInfo = spaceInfo;
    }

    /**
     * combine biz & log extinfo
     */
    public Map<String, String> bizAndLogExtInfo() {
        // With logExtInfo set, returns a new map copied from it with bizextinfo laid on top, so
        // bizextinfo wins on a shared key: log {groupId: a} and biz {groupId: b} give b. Otherwise
        // returns bizextinfo itself, which may be null.
        if (logExtInfo != null) {
            Map<String, String> all = new java.util.HashMap<>(logExtInfo);
            if (bizextinfo != null) all.putAll(bizextinfo);
            return all;
        } else {
            return bizextinfo;
        }
    }

    public void setLogExtInfo(Map<String, String> logExtInfo) {
        this.logExtInfo = logExtInfo;
    }

    public Map<String, String> getLogExtInfo() {
        return logExtInfo;
    }


    public String getBehavior() {
        return behavior;
    }

    public String getAdid() {
        return adid;
    }

    public String getSpaceCode() {
        return spaceCode;
    }

    public Map<String, String> getBizextinfo() {
        return bizextinfo;
    }

    public SpaceInfo getSpaceInfo() {
        return spaceInfo;
    }

    public Map<String, String> getExtInfo() {
        return extInfo;
    }
}
