/*
 * A typed marker for upload responses; all of its state lives in APMFileRsp.
 */
package com.alipay.xmedia.transferapi.data;

public class APMFileUploadRsp extends APMFileRsp {
}
