/*
 * Receives one decrypt outcome; rsp.req holds the request it answers.
 */
package com.alipay.xmedia.transferapi;

import com.alipay.xmedia.transferapi.data.APMDecryptRsp;

public interface APMDecryptCallback {
    void onDecryptFinish(APMDecryptRsp rsp);
}
