/*
 * A public-field request for decryptFile; it is echoed back in APMDecryptRsp.req.
 */
package com.alipay.xmedia.transferapi.data;

public class APMDecryptReq {
    public String businessId;
    public String cloudId;
    public String sourceFilePath;
    public String destFilePath;
    public String fileKey;
}
