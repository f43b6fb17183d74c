/*
 * Input of decryptFile: source and destination paths, the cloud id, a business id and fileKey.
 */
package com.alipay.android.phone.mobilecommon.multimedia.file.data;

public class APDecryptReq {
    public String businessId;
    public String cloudId;
    public String sourceFilePath;
    public String destFilePath;
    public String fileKey;
}
