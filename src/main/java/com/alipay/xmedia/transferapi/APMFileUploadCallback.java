/*
 * Upload counterpart of APMFileDownCallback, without batch progress: start, percentage progress
 * with byte sizes, then finished or error with an APMFileUploadRsp, each carrying the task model.
 */
package com.alipay.xmedia.transferapi;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.xmedia.transferapi.data.APMFileUploadRsp;

public interface APMFileUploadCallback {
    void onUploadError(APMultimediaTaskModel taskModel, APMFileUploadRsp rsp);

    void onUploadFinished(APMultimediaTaskModel taskModel, APMFileUploadRsp rsp);

    void onUploadProgress(APMultimediaTaskModel taskModel, int percentage, long currentSize, long totalSize);

    void onUploadStart(APMultimediaTaskModel taskModel);
}
