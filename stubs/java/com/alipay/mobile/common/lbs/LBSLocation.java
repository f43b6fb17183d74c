// Stand-in for the mPaaS framework's location bean: an android.location.Location with address fields and times.
package com.alipay.mobile.common.lbs;

import android.location.Location;

public class LBSLocation extends Location {
    private long localTime;
    private long locationtime;
    private boolean cache;
    private boolean isGetAMapAPP;
    private String wifiLocation, wifiLocationkey, cellInfo, cellInfokey, corseLocation, corseLocationkey;
    private String country, province, city, district, cityCode, adCode, address, street;

    public LBSLocation() {
        super("lbs");
    }

    public LBSLocation(Location location) {
        super(location);
        locationtime = location.getTime();
    }

    public long getLocalTime() { return localTime; }
    public void setLocalTime(long localTime) { this.localTime = localTime; }
    public long getLocationtime() { return locationtime; }
    public void setLocationtime(long locationtime) { this.locationtime = locationtime; }
    public boolean isCache() { return cache; }
    public void setCache(boolean cache) { this.cache = cache; }
    public void setIsGetAMapAPP(boolean isGetAMapAPP) { this.isGetAMapAPP = isGetAMapAPP; }
    public void setWifiLocation(String wifiLocation) { this.wifiLocation = wifiLocation; }
    public void setWifiLocationkey(String wifiLocationkey) { this.wifiLocationkey = wifiLocationkey; }
    public void setCellInfo(String cellInfo) { this.cellInfo = cellInfo; }
    public void setCellInfokey(String cellInfokey) { this.cellInfokey = cellInfokey; }
    public void setCorseLocation(String corseLocation) { this.corseLocation = corseLocation; }
    public void setCorseLocationkey(String corseLocationkey) { this.corseLocationkey = corseLocationkey; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getCityCode() { return cityCode; }
    public void setCityCode(String cityCode) { this.cityCode = cityCode; }
    public String getAdCode() { return adCode; }
    public void setAdCode(String adCode) { this.adCode = adCode; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getStreet() { return street; }
    /** The reverse-geocode result, null when the fix has no address. */
    public ReGeocodeResult getReGeocodeResult() { return country == null ? null : new ReGeocodeResult(country); }
    public void setStreet(String street) { this.street = street; }
}
