// Stand-in for the ad server's enum of ad object behaviours; the wire value is the position.
package com.alipay.mcdp.biz.rpc.model.pb;

public enum SpaceObjectBehaviorPB {
    ALWAYS, CLOSE_AFTER_SHUT, CLOSE_AFTER_MOMENT, CLOSE_EVERYDAY_TIMES, CLOSE_AFTER_TIMES, CLOSE_EVERYDAY_CLICK, CLOSE_AFTER_CLICK, CLOSE_AFTER_CLOSE, CLOSE_EVERYDAY_CLOSE, DELIVERY_PER_DAYS;

    public int getValue() {
        return ordinal();
    }
}
