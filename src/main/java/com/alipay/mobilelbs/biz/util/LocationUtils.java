/*
 * Helpers around a location fix: turning a map-SDK fix into an LBSLocation, deciding whether two
 * fixes count as one place, and keeping the latest fix both in shared preferences and in the
 * in-memory LocationCacheManager. saveToPreferences and saveCountry write the same
 * "lastKnowLocationCountry" key name, so when they share a preferences file the later write wins.
 */
package com.alipay.mobilelbs.biz.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobilelbs.biz.cache.LocationCacheManager;
import com.amap.api.location.AMapLocation;

/**
 * Conversion, comparison and storage of fixes.
 */
public class LocationUtils {
    /** Two fixes closer than this, in metres, are the same place. */
    private static final float NEARLY_METERS = 100f;

    /** The map fix as an LBSLocation: coordinates, accuracy, speed, time and address. Callers pass type 0. */
    public static LBSLocation convertLocation(Context context, AMapLocation aMapLocation, int type) {
        if (aMapLocation == null) {
            return null;
        }
        // The address fields are set one by one from the map fix after construction; a null field
        // on the map fix is copied over as null.
        LBSLocation location = new LBSLocation(aMapLocation);
        location.setCountry(aMapLocation.getCountry());
        location.setProvince(aMapLocation.getProvince());
        location.setCity(aMapLocation.getCity());
        location.setDistrict(aMapLocation.getDistrict());
        location.setStreet(aMapLocation.getStreet());
        location.setAddress(aMapLocation.getAddress());
        location.setAdCode(aMapLocation.getAdCode());
        return location;
    }

    /**
     * Both latitudes come first and then both longitudes, and the call below reorders them as
     * distanceBetween expects. For example, two points 0.0005 degrees of latitude apart (about 56
     * m) are nearly the same place; a distance of exactly 100 m is not.
     */
    public static boolean isNearly(double lat1, double lat2, double lon1, double lon2) {
        float[] meters = new float[1];
        // distanceBetween writes the distance into element 0, so a one-element array is enough.
        Location.distanceBetween(lat1, lon1, lat2, lon2, meters);
        return meters[0] < NEARLY_METERS;
    }

    /**
     * Writes the fix under the keys the location core reads back: coordinates and accuracy as strings, the two
     * times as longs, and with needGeo the country when there is one.
     */
    public static void saveToPreferences(SharedPreferences preferences, LBSLocation location, boolean needGeo, String tag) {
        // Doubles are stored as their String.valueOf text, so a latitude of 30.27 becomes "30.27"
        // and readers must parse it back; the two times stay longs.
        SharedPreferences.Editor editor = preferences.edit()
                .putString("lastKnowLocationAccuracy", String.valueOf(location.getAccuracy()))
                .putString("lastKnowLocationLatitude", String.valueOf(location.getLatitude()))
                .putString("lastKnowLocationLongitude", String.valueOf(location.getLongitude()))
                .putLong("lastKnowLocationLocalTime", location.getLocalTime())
                .putLong("lastKnowLocationLocationTime", location.getLocationtime());
        // A null or empty country is skipped rather than written, so the previously stored country
        // survives; without needGeo the country key is never touched.
        if (needGeo && !TextUtils.isEmpty(location.getCountry())) {
            editor.putString("lastKnowLocationCountry", location.getCountry());
        }
        // commit writes synchronously on the calling thread and its result is ignored, so a failed
        // write shows only as a missing value later.
        editor.commit();
        LoggerFactory.getTraceLogger().info(tag, "saveToPreferences, needGeo=" + needGeo);
    }

    /** Keeps the fix as the process-wide latest one. */
    public static void cacheLocation(Context context, LBSLocation location, String tag) {
        LocationCacheManager.getInstance().put(location);
        LoggerFactory.getTraceLogger().info(tag, "cacheLocation");
    }

    /** Stores the country the device is now in. */
    public static void saveCountry(Context context, String country, String tag) {
        // MODE_MULTI_PROCESS is passed so that other processes using this preferences file reload
        // it; commit is synchronous, as in saveToPreferences.
        context.getSharedPreferences("mobilecommon_lbs_lastknownlocation", Context.MODE_MULTI_PROCESS).edit()
                .putString("lastKnowLocationCountry", country).commit();
        LoggerFactory.getTraceLogger().info(tag, "saveCountry, country=" + country);
    }
}
