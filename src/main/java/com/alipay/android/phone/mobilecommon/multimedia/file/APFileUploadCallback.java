/*
 * Receives an upload's events, each with its task model: a start, progress as a percentage plus
 * current and total bytes, and a finished or error response.
 */
package com.alipay.android.phone.mobilecommon.multimedia.file;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;

public interface APFileUploadCallback {
    void onUploadError(APMultimediaTaskModel taskModel, APFileUploadRsp rsp);

    void onUploadFinished(APMultimediaTaskModel taskModel, APFileUploadRsp rsp);

    void onUploadProgress(APMultimediaTaskModel taskModel, int percentage, long currentSize, long totalSize);

    void onUploadStart(APMultimediaTaskModel taskModel);
}
