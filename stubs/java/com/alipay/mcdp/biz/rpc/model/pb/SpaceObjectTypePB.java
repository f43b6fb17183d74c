// Stand-in for the ad server's enum of ad object content types; the wire value is the position.
package com.alipay.mcdp.biz.rpc.model.pb;

public enum SpaceObjectTypePB {
    ALL, TEXT, PIC, HTML, URL, TEMPLATE, POINT, PIC_TEXT, BIRD_NEST, LOTTIE, DIALOG, VIDEO, BADGE;

    public int getValue() {
        return ordinal();
    }
}
