/*
 * Pairs the original request with an int result for the callback.
 */
package com.alipay.xmedia.transferapi.data;

/**
 * result is 0 when the destination file was written.
 */
public class APMDecryptRsp {
    public APMDecryptReq req;
    public int result;
}
