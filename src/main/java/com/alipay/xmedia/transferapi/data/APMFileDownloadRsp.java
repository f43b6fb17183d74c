/*
 * A typed marker for download responses; all of its state lives in APMFileRsp.
 */
package com.alipay.xmedia.transferapi.data;

public class APMFileDownloadRsp extends APMFileRsp {
}
