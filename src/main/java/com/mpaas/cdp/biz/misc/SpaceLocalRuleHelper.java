/*
 * Decides whether a space object applies on this device, by app version range and by location
 * code. Location is read first from a caller's ext-info map under the adCode and overseasCity
 * keys, and only when that is absent from SpaceLocalRuleHelperWrapper; setLbsInExtInfo writes it
 * back under the same keys. The last adcode per space code is kept in SimpleSecurityCacheUtil
 * through getAdCodeCache and setAdCodeCache, and isLocationChanged compares against it.
 */
package com.mpaas.cdp.biz.misc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.beehive.util.SimpleSecurityCacheUtil;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.adapter.lbs.MPLBSAdapter;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.structure.SpaceRuleInfo;
import com.mpaas.cdp.util.AdLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpaceLocalRuleHelper {
    /**
     * Parts past the third are ignored; a version with fewer parts throws inside the loops and
     * yields false.
     */
    public static final int CHECK_LENGTH = 3;
    public static final String LBS_ADCODE_CACHE_PREFIX = "adcode_";
    public static final String LBS_EXTINFO_OVERSEA_KEY = "overseasCity";
    public static final String LBS_EXTINFO_ADCODE_KEY = "adCode";

    /**
     * Compares the first three dotted parts of the current version against min and max.
     * Returns true when current is strictly above min and strictly below max, or equal in the last part.
     */
    public static boolean checkVersion(String currentVersion, String minVersion, String maxVersion) {
        try {
            String[] currentParts = currentVersion.split("\\.");
            String[] minParts = minVersion.split("\\.");
            String[] maxParts = maxVersion.split("\\.");

            // A greater part decides, an equal part moves on, and equality passes only at the
            // third part. Example: 10.2.5 against min 10.2.0 is equal at parts 0 and 1 and greater
            // at part 2, so aboveMin becomes true.
            boolean aboveMin = false;
            for (int i = 0; i < CHECK_LENGTH; i++) {
                int current = Integer.parseInt(currentParts[i]);
                int min = Integer.parseInt(minParts[i]);
                if (current > min || (i == 2 && current == min)) {
                    aboveMin = true;
                    break;
                }
                if (current < min) {
                    break;
                }
            }

            // For 10.2.5 against max 10.3.0, part 0 is equal and part 1 is lower, so belowMax
            // becomes true and the check passes.
            boolean belowMax = false;
            if (aboveMin) {
                for (int i = 0; i < CHECK_LENGTH; i++) {
                    int current = Integer.parseInt(currentParts[i]);
                    int max = Integer.parseInt(maxParts[i]);
                    if (current < max || (i == 2 && current == max)) {
                        belowMax = true;
                        break;
                    }
                    if (current > max) {
                        break;
                    }
                }
            }
            return aboveMin && belowMax;
        } catch (Exception e) {
        }
        // Reached on any parse or index failure, so a malformed version counts as out of range.
        return false;
    }

    /**
     * Filters an object by the app's product version. A null object, or one missing the minimum or maximum
     * version, passes without any check.
     */
    public static boolean versionRuleCheck(SpaceObjectInfo spaceObjectInfo) {
        if (spaceObjectInfo != null && !StringUtils.isEmpty(spaceObjectInfo.clientMinVersion) && !StringUtils.isEmpty(spaceObjectInfo.clientMaxVersion)) {
            // The product version is read again from the application context on every call.
            String productVersion = AppInfo.createInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).getProductVersion();
            boolean passed = checkVersion(productVersion, spaceObjectInfo.clientMinVersion, spaceObjectInfo.clientMaxVersion);
            if (passed) {
                AdLog.d("checkVersion passed, adid:" + spaceObjectInfo.objectId + " curVersion: " + productVersion + " min:" + spaceObjectInfo.clientMinVersion + " max:" + spaceObjectInfo.clientMaxVersion);
            } else {
                AdLog.w("checkVersion failed, adid:" + spaceObjectInfo.objectId + " curVersion: " + productVersion + " min:" + spaceObjectInfo.clientMinVersion + " max:" + spaceObjectInfo.clientMaxVersion);
            }
            return passed;
        }
        return true;
    }

    /**
     * setAdCodeCache writes the same adcode_-prefixed key.
     */
    public static String getAdCodeCache(String spaceCode) {
        return SimpleSecurityCacheUtil.getString(LBS_ADCODE_CACHE_PREFIX + spaceCode);
    }

    /**
     * The fallback is null when the wrapper fails or holds no location yet.
     */
    public static LBSInfo getAdcode(Map<String, String> extInfo) {
        LBSInfo lbsInfo = getAdcodeInExtInfo(extInfo);
        if (lbsInfo == null) {
            lbsInfo = SpaceLocalRuleHelperWrapper.tryQueryCurrentLBSInfo();
        }

        return lbsInfo;
    }

    public static LBSInfo getAdcodeInExtInfo(Map<String, String> extInfo) {
        if (extInfo != null && !TextUtils.isEmpty(extInfo.get(LBS_EXTINFO_ADCODE_KEY))) {
            LBSInfo lbsInfo = new LBSInfo();
            lbsInfo.adCode = extInfo.get(LBS_EXTINFO_ADCODE_KEY);
            // Only a case-insensitive "true" marks the city as overseas; a missing or other value
            // gives false.
            lbsInfo.overSeaCity = "true".equalsIgnoreCase(extInfo.get(LBS_EXTINFO_OVERSEA_KEY));
            return lbsInfo;
        } else {
            return null;
        }
    }

    public static boolean hasRule(List<SpaceRuleInfo> rules, String ruleType) {
        // A null list or an empty rule type means no match; otherwise the first rule whose type
        // equals ruleType ends the scan.
        if (rules != null && !StringUtils.isEmpty(ruleType)) {
            for (SpaceRuleInfo rule : rules) {
                if (StringUtils.equals(ruleType, rule.ruleType)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isLocationChanged(String spaceCode, LBSInfo lbsInfo) {
        // Any failure in the comparison counts as unchanged.
        try {
            return SpaceLocalRuleHelperWrapper.isLocationChanged(spaceCode, lbsInfo);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String latitude() {
        try {
            // Any Throwable, including one from a null location, yields an empty string, so
            // callers must handle "" as well as a number.
            return String.valueOf(MPLBSAdapter.getLastKnownLocation().getLatitude());
        } catch (Throwable e) {
            AdLog.d("get lbs latitude meet error, lbs may not exists" + e);
            return "";
        }
    }

    public static String longitude() {
        try {
            return String.valueOf(MPLBSAdapter.getLastKnownLocation().getLongitude());
        } catch (Throwable e) {
            AdLog.d("get lbs longitude meet error, lbs may not exists" + e);
            return "";
        }
    }

    public static LBSInfo queryCurrentLBSInfo() {
        try {
            // Can still return null from the wrapper; the empty LBSInfo only covers a Throwable
            // escaping here.
            return SpaceLocalRuleHelperWrapper.tryQueryCurrentLBSInfo();
        } catch (Throwable e) {
            return new LBSInfo();
        }
    }

    public static String resolveAdcodeFromExtInfo(Map<String, String> extInfo, String jsonKey) {
        if (extInfo != null) {
            // A top-level adCode entry wins; otherwise the value under jsonKey is parsed as a JSON
            // object of strings, so an entry of {"adCode":"A1"} yields "A1".
            String adCode = extInfo.get(LBS_EXTINFO_ADCODE_KEY);
            String result = adCode;
            if (adCode == null) {
                if (extInfo.get(jsonKey) != null) {
                    try {
                        result = JSON.parseObject(extInfo.get(jsonKey), new TypeReference<Map<String, String>>() {
                        }).get("adCode");
                    } catch (Exception e) {
                        AdLog.e("resolveAdcodeFromExtInfo parse json error ", e);
                        // adCode is null on this path, so malformed JSON yields null.
                        result = adCode;
                    }
                }
            }

            return result;
        } else {
            return null;
        }
    }

    public static void setAdCodeCache(String spaceCode, String adCode) {
        SimpleSecurityCacheUtil.setString(LBS_ADCODE_CACHE_PREFIX + spaceCode, adCode);
    }

    public static Map<String, String> setLbsInExtInfo(Map<String, String> extInfo, LBSInfo lbsInfo) {
        // A map that already carries an adcode is returned untouched, and the lbsInfo argument is
        // ignored.
        if (getAdcodeInExtInfo(extInfo) != null) {
            return extInfo;
        } else {
            LBSInfo info = lbsInfo;
            if (lbsInfo == null) {
                info = SpaceLocalRuleHelperWrapper.tryQueryCurrentLBSInfo();
            }

            // The caller's map is changed in place; a new HashMap is made only for null input, and
            // with no location the input, possibly null, is returned as is.
            Map<String, String> result = extInfo;
            if (info != null) {
                if (extInfo == null) {
                    result = new HashMap<>();
                }

                result.put(LBS_EXTINFO_ADCODE_KEY, info.adCode);
                // Stored as the string "true" or "false", which getAdcodeInExtInfo reads back.
                result.put(LBS_EXTINFO_OVERSEA_KEY, String.valueOf(info.overSeaCity));
            }

            return result;
        }
    }

    /**
     * Plain holder for a location code and the overseas flag; overSeaCity defaults to false.
     */
    public static class LBSInfo {
        public String adCode;
        public boolean overSeaCity;

        @Override
        public String toString() {
            return "LBSInfo{adCode='" + this.adCode + '\'' + ", overSeaCity=" + this.overSeaCity + '}';
        }
    }
}
