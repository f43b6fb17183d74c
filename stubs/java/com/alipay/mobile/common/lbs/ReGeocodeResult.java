// Stand-in for the framework's reverse-geocode result of a location: the country it lies in.
package com.alipay.mobile.common.lbs;

public class ReGeocodeResult {
    private final String country;

    ReGeocodeResult(String country) {
        this.country = country;
    }

    /** True when the geocoder placed the fix in China (it names Hong Kong, Macao and Taiwan apart). */
    public boolean isChineseMainLand() {
        return "China".equalsIgnoreCase(country) || "中国".equals(country);
    }
}
