/*
 * Each maker has a fixed channel id from 1 to 4, and value() is what is sent as push_thirdchannel,
 * so the numbers matter, not the constant order.
 */
package com.alipay.pushsdk.data;

/**
 * The makers' push channels; value() is the channel id reported with a maker token.
 */
public enum PushOsType {
    HUAWEI(1), XIAOMI(2), OPPO(3), VIVO(4);

    private final int value;

    PushOsType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
