// Stand-in for the ad server's enum of space locations; the wire value is the position.
package com.alipay.mcdp.biz.rpc.model.pb;

public enum SpaceLocationPB {
    TOP, BOTTOM, HEADER, FOOTER, FULL, FLOAT_TOP, NULL;

    public int getValue() {
        return ordinal();
    }
}
