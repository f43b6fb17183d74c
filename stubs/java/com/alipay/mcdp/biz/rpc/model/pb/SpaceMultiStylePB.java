// Stand-in for the ad server's enum of space multi-object styles; the wire value is the position.
package com.alipay.mcdp.biz.rpc.model.pb;

public enum SpaceMultiStylePB {
    ROTATION, LIST, BANNER, ANNOUNCEMENT, MESSAGE, LAUNCHER, SUBSCRIPT, NOTIFY, SDKCONFIG, TAB, SERCHKEY, IMMERSION;

    public int getValue() {
        return ordinal();
    }
}
