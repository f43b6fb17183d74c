// Stand-in for the ad server's key/value model.
package com.alipay.mcdp.biz.rpc.model.pb;

public class EntryPB {
    public String key;
    public String value;
}
