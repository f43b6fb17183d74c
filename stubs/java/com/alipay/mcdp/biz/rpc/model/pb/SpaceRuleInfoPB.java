// Stand-in for the ad server's local rule model.
package com.alipay.mcdp.biz.rpc.model.pb;

import java.util.List;

public class SpaceRuleInfoPB {
    public List<EntryPB> extInfo;
    public SpaceLocalRulePB ruleType;
}
