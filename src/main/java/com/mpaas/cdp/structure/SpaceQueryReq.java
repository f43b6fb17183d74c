/*
 * Plain request object that its caller fills field by field. toString prints every field, quoting
 * the strings and printing the list and the map with their own toString.
 */
package com.mpaas.cdp.structure;

import java.util.List;
import java.util.Map;

/**
 * A space query: the codes asked for (none for the init sync), the user and the device.
 */
public class SpaceQueryReq {
    public List<String> spaceCodeList;
    public String userId;
    public String utdid;
    public String productId;
    public String productVersion;
    public String osVersion;
    public String mobileBrand;
    public String mobileModel;
    /**
     * Coordinates are kept as strings, exactly as given.
     */
    public String longitude;
    public String latitude;
    /**
     * May be null; toString then prints "extInfo=null".
     */
    public Map<String, String> extInfo;

    @Override
    public String toString() {
        return "SpaceQueryReq{spaceCodeList=" + spaceCodeList + ", userId='" + userId + "', utdid='" + utdid
                + "', productId='" + productId + "', productVersion='" + productVersion + "', osVersion='" + osVersion
                + "', mobileBrand='" + mobileBrand + "', mobileModel='" + mobileModel + "', longitude='" + longitude
                + "', latitude='" + latitude + "', extInfo=" + extInfo + "}";
    }
}
