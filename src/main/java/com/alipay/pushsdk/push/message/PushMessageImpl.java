/*
 * A plain mutable holder behind PushMessage with no validation. Senders create one, set its three
 * fields and pass it to ConnectionManager.send.
 */
package com.alipay.pushsdk.push.message;

import java.nio.charset.StandardCharsets;

public class PushMessageImpl implements PushMessage {
    private int flag;
    private int channel;
    private String data;

    @Override
    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public int getFlag() {
        return flag;
    }

    @Override
    public void setChannel(int channel) {
        this.channel = channel;
    }

    @Override
    public int getChannel() {
        return channel;
    }

    @Override
    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String getData() {
        return data;
    }

    @Override
    public int getLength() {
        // Counts UTF-8 bytes, not chars: "é" gives 2, and null data gives 0.
        return data == null ? 0 : data.getBytes(StandardCharsets.UTF_8).length;
    }
}
