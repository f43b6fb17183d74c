/*
 * Comes back through APDecryptCallback together with the request it answers.
 */
package com.alipay.android.phone.mobilecommon.multimedia.file.data;

/**
 * result is 0 when the destination file was written.
 */
public class APDecryptRsp {
    public APDecryptReq req;
    public int result;
}
