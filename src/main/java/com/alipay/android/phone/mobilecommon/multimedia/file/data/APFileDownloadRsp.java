/*
 * Download outcome; it adds nothing to APFileRsp, so only the type marks the direction.
 */
package com.alipay.android.phone.mobilecommon.multimedia.file.data;

public class APFileDownloadRsp extends APFileRsp {
}
