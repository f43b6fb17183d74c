/*
 * Download callbacks: start, byte progress as a percentage with current and total sizes, progress
 * across a batch of files, and finally finished or error with an APMFileDownloadRsp. Each call
 * carries the task model that identifies the transfer.
 */
package com.alipay.xmedia.transferapi;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.xmedia.transferapi.data.APMFileDownloadRsp;

public interface APMFileDownCallback {
    void onDownloadBatchProgress(APMultimediaTaskModel taskModel, int currentFileIndex, int totalFileCount,
                                 long currentFileBytes, long totalFileBytes);

    void onDownloadError(APMultimediaTaskModel taskModel, APMFileDownloadRsp rsp);

    void onDownloadFinished(APMultimediaTaskModel taskModel, APMFileDownloadRsp rsp);

    void onDownloadProgress(APMultimediaTaskModel taskModel, int percentage, long currentSize, long totalSize);

    void onDownloadStart(APMultimediaTaskModel taskModel);
}
