/*
 * Serializable rule record made of a type name and that rule's own parameters. toString prints
 * both fields.
 */
package com.mpaas.cdp.structure;

import java.io.Serializable;
import java.util.Map;

/**
 * A local rule of a space (e.g. LBS, RPC_WITHOUT_CACHE, PRELOAD). toString() is part of
 * SpaceInfo.equals(), so it renders the fields.
 */
public class SpaceRuleInfo implements Serializable {
    public String ruleType;
    /**
     * Parameters specific to the rule. If null, toString prints "extInfo=null".
     */
    public Map<String, String> extInfo;

    @Override
    public String toString() {
        return "SpaceRuleInfo{ruleType='" + ruleType + "', extInfo=" + extInfo + "}";
    }
}
