/*
 * The transfer engine's entry point. The asynchronous downLoad and upLoad calls return an
 * APMultimediaTaskModel for tracking, while the Sync variants return the response object itself.
 * Status lookups work by task id or by cloud id. Callbacks can also be attached and removed per
 * key, apart from the call that starts a transfer. Cache queries answer with a local path and a
 * success flag.
 */
package com.alipay.xmedia.transferapi;

import android.os.Bundle;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.xmedia.transferapi.data.APMCacheRecord;
import com.alipay.xmedia.transferapi.data.APMCacheReq;
import com.alipay.xmedia.transferapi.data.APMDecryptReq;
import com.alipay.xmedia.transferapi.data.APMFileDownloadRsp;
import com.alipay.xmedia.transferapi.data.APMFileQueryResult;
import com.alipay.xmedia.transferapi.data.APMFileReq;
import com.alipay.xmedia.transferapi.data.APMFileUploadRsp;

/**
 * Download, upload, cache and decrypt files. A key is a cloud id or an http(s) url.
 */
public interface APMFileService {
    String buildUrl(String key, Bundle bundle);

    void cancelLoad(String key);

    void cancelUp(String key);

    void decryptFile(APMDecryptReq decryptReq, APMDecryptCallback decryptCallback);

    boolean deleteFileCache(String key);

    /**
     * The overloads differ in what they take: a bare key, a key plus an explicit destination file,
     * or a full APMFileReq.
     */
    APMultimediaTaskModel downLoad(String key, APMFileDownCallback callback, String tag);

    APMultimediaTaskModel downLoad(String key, String destFile, APMFileDownCallback callback, String tag);

    APMultimediaTaskModel downLoad(APMFileReq req, APMFileDownCallback callback, String tag);

    /**
     * Returns an APMFileDownloadRsp rather than a task model; its retCode is 0 on success.
     */
    APMFileDownloadRsp downLoadSync(APMFileReq req, APMFileDownCallback downCallback, String tag);

    String getCacheFileNameByKey(String key);

    APMultimediaTaskModel getLoadTaskStatus(String taskId);

    APMultimediaTaskModel getLoadTaskStatusByCloudId(String cloudId);

    APMultimediaTaskModel getTaskStatusByCloudId(String cloudId);

    APMultimediaTaskModel getUpTaskStatus(String taskId);

    APMultimediaTaskModel getUpTaskStatusByCloudId(String cloudId);

    /**
     * Cache, encrypted-cache and temp-file lookups all answer with an APMFileQueryResult, which
     * holds a path and whether the file was found.
     */
    APMFileQueryResult queryCacheFile(String key);

    APMCacheRecord queryCacheRecord(String key);

    APMFileQueryResult queryEncryptCacheFile(String key);

    APMFileQueryResult queryTempFile(String key);

    void registerLoadCallBack(String key, APMFileDownCallback downCallback);

    void registerUpCallBack(String key, APMFileUploadCallback uploadCallback);

    int saveToCache(APMCacheReq cacheReq);

    void unregisterLoadCallBack(String key, APMFileDownCallback downCallback);

    void unregisterUpCallBack(String key, APMFileUploadCallback uploadCallback);

    APMultimediaTaskModel upLoad(APMFileReq req, APMFileUploadCallback callback, String tag);

    APMultimediaTaskModel upLoad(String key, APMFileUploadCallback callback, String tag);

    /**
     * Upload counterpart of downLoadSync; it returns an APMFileUploadRsp whose retCode is 0 on
     * success.
     */
    APMFileUploadRsp upLoadSync(APMFileReq req, APMFileUploadCallback callback, String tag);
}
