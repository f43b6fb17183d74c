/*
 * Parses the JSON once, in the constructor, into a map from tag to domain that
 * getConvergeTargetDomain reads; unknown tags, and null or empty config, give null.
 */
package com.alipay.xmedia.apmutils.net;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The converged domains: a JSON object from business tag to the domain its requests go to.
 */
public class ConvergeDomainConf {
    private final Map<String, String> domains = new HashMap<String, String>();

    public ConvergeDomainConf(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(config);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String bizTag = keys.next();
                // optString turns a value that is not a string into its text, so 5 becomes "5".
                domains.put(bizTag, json.optString(bizTag));
            }
        } catch (JSONException e) {
            // With bad JSON, the map is cleared and left empty, so every lookup gives null.
            domains.clear();
        }
    }

    public String getConvergeTargetDomain(String bizTag) {
        return domains.get(bizTag);
    }
}
