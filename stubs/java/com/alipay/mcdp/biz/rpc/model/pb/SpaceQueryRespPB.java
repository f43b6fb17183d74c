// Stand-in for the ad server's space query response model.
package com.alipay.mcdp.biz.rpc.model.pb;

import java.util.List;

public class SpaceQueryRespPB {
    public String resultCode;
    public String resultDesc;
    public List<SpaceInfoPB> spaceInfoList;
}
