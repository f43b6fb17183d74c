// Stand-in for the ad server's ad object model.
package com.alipay.mcdp.biz.rpc.model.pb;

import java.util.List;

public class SpaceObjectInfoPB {
    public List<EntryPB> colors, bizExtInfo, logExtInfo;
    public String content, actionUrl, hrefUrl, shortImgUrl, clientMinVersion, clientMaxVersion;
    public long gmtStart, gmtEnd;
    public String objectId;
    public int priority;
    public SpaceObjectTypePB contentType;
    public Integer contentHeight;
    public List<String> crontabList;
    public Boolean selfAdapt;
    public List<SpaceObjectBehaviorInfoPB> behaviors;
}
