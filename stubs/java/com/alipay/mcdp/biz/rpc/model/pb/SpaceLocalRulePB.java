// Stand-in for the ad server's enum of space local rules; the wire value is the position.
package com.alipay.mcdp.biz.rpc.model.pb;

public enum SpaceLocalRulePB {
    LBS, FEEDBACK_CLICKREALTIMEREPORT, FEEDBACK_SHOWREALTIMEREPORT, FEEDBACK_CLOSEREALTIMEREPORT, RPC_WITHOUT_CACHE, PRELOAD;

    public int getValue() {
        return ordinal();
    }
}
