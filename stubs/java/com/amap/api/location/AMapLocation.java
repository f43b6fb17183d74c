// Stand-in for the map SDK's location result: an android.location.Location with an error code and address fields.
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {
    public static final int ERROR_CODE_NO_PERMISSION = 12;
    public static final int ERROR_CODE_NO_PROVIDER = 13;

    private int errorCode;
    private String locationDetail = "";
    private String country, province, city, district, street, address;

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(int errorCode, String locationDetail) {
        super("");
        this.errorCode = errorCode;
        this.locationDetail = locationDetail;
    }

    /** Takes the address fields a geocoder answered. */
    void setAddress(Address a) {
        country = a.getCountryName();
        province = a.getAdminArea();
        city = a.getLocality();
        district = a.getSubLocality();
        street = a.getThoroughfare();
        address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
    }

    public int getErrorCode() { return errorCode; }
    public String getLocationDetail() { return locationDetail; }
    public String getCountry() { return country; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getStreet() { return street; }
    public String getAddress() { return address; }
    /** The platform geocoder gives no administrative division code. */
    public String getAdCode() { return null; }

    @Override
    public String toString() {
        return "AMapLocation{errorCode=" + errorCode + ", detail=" + locationDetail + ", " + super.toString() + "}";
    }
}
