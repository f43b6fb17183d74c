// Stand-in for the ad server's space query request model.
package com.alipay.mcdp.biz.rpc.model.pb;

import java.util.List;

public class SpaceQueryReqPB {
    public List<String> spaceCodeList;
    public String userId, utdid, productId, productVersion, osVersion, mobileBrand, mobileModel, longitude, latitude;
    public List<EntryPB> extInfo;
}
