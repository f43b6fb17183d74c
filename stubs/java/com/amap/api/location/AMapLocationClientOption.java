// Stand-in for the map SDK's request options.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy, Battery_Saving }

    AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    boolean needAddress = true;
    boolean onceLocation;
    boolean onceLocationLatest;
    boolean mockEnable = true;
    long interval = 2000L;
    long lastLocationLifeCycle = 30000L;

    /** Hight_Accuracy asks the GPS and network providers; Battery_Saving the network provider alone. */
    public void setLocationMode(AMapLocationMode mode) { locationMode = mode; }
    /** Fills the address fields through the platform geocoder. */
    public void setNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
    /** Stops after the first result. */
    public void setOnceLocation(boolean onceLocation) { this.onceLocation = onceLocation; }
    /** For a single result, skips a last known fix that is still within its life cycle. */
    public void setOnceLocationLatest(boolean onceLocationLatest) { this.onceLocationLatest = onceLocationLatest; }
    /** Whether fixes from a mock provider are passed on. */
    public void setMockEnable(boolean mockEnable) { this.mockEnable = mockEnable; }
    public void setInterval(long interval) { this.interval = interval; }
    /** How old a last known fix may be and still answer a single request. */
    public void setLastLocationLifeCycle(long millis) { lastLocationLifeCycle = millis; }
    /** The platform location service has no active Wi-Fi scan to ask for: no effect. */
    public void setWifiActiveScan(boolean wifiActiveScan) { }
    /** The platform location service takes no sensor hint: no effect. */
    public void setSensorEnable(boolean sensorEnable) { }
}
