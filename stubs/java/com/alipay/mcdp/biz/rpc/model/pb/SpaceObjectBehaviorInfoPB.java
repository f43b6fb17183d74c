// Stand-in for the ad server's ad object behaviour (fatigue) model.
package com.alipay.mcdp.biz.rpc.model.pb;

public class SpaceObjectBehaviorInfoPB {
    public SpaceObjectBehaviorPB behavior;
    public Integer showTimes;
    public int hadShowedTimes;
    public long behaviorUpdateTime;
    public boolean closedByUser, jumpedByUser;
}
