/*
 * The message shape every sender shares: the sender sets flag, channel and data, and
 * ConnectionManager.send reads them into a frame. The channel constants say which kind of report
 * the data is.
 */
package com.alipay.pushsdk.push.message;

/**
 * A message of the push protocol: flag, channel and a data string.
 */
public interface PushMessage {
    /** Channel of the own-channel registration. */
    int CHANNEL_REGISTER = 0;
    /** Channel of a maker token report. */
    int CHANNEL_THIRD_TOKEN = 1;
    /** Channel of a push track report. */
    int CHANNEL_TRACK = 2;

    void setFlag(int flag);

    int getFlag();

    void setChannel(int channel);

    int getChannel();

    void setData(String data);

    String getData();

    /** Length in bytes of the data as sent (UTF-8). */
    int getLength();
}
