// Stand-in for the ad server's space model.
package com.alipay.mcdp.biz.rpc.model.pb;

import java.util.List;

public class SpaceInfoPB {
    public String spaceCode, androidViewId, h5ViewId;
    public int rotationTime, width, displayMaxCount, height;
    public SpaceLocationPB location;
    public long reqRpcTime;
    public SpaceMultiStylePB multiStyle;
    public List<EntryPB> extInfo;
    public List<SpaceRuleInfoPB> localRuleList;
    public List<SpaceObjectInfoPB> spaceObjectList;
}
