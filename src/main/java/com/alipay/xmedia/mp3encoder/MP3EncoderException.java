/*
 * A checked exception that carries a numeric code, so callers can tell a native-load failure apart
 * from encoder errors.
 */
package com.alipay.xmedia.mp3encoder;

/**
 * An MP3 encoder failure: the encoder's negative result code, or -5000 when the native library
 * cannot be used.
 */
public class MP3EncoderException extends Exception {
    private final int code;

    public MP3EncoderException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
