/*
 * Receives a download's events, each with its task model: a start, progress as a percentage plus
 * byte counts, batch progress as a file index and count plus bytes, and either a finished or an
 * error response.
 */
package com.alipay.android.phone.mobilecommon.multimedia.file;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;

public interface APFileDownCallback {
    void onDownloadBatchProgress(APMultimediaTaskModel taskModel, int currentFileIndex, int totalFileCount,
                                 long currentFileBytes, long totalFileBytes);

    void onDownloadError(APMultimediaTaskModel taskModel, APFileDownloadRsp rsp);

    void onDownloadFinished(APMultimediaTaskModel taskModel, APFileDownloadRsp rsp);

    void onDownloadProgress(APMultimediaTaskModel taskModel, int percentage, long currentSize, long totalSize);

    void onDownloadStart(APMultimediaTaskModel taskModel);
}
