/*
 * Declares the transfer service. The asynchronous downLoad and upLoad return an
 * APMultimediaTaskModel, whose taskId or cloudId can be passed to the get*TaskStatus lookups; the
 * *Sync forms return the response object instead. Progress and results reach callers through
 * APFileDownCallback or APFileUploadCallback. These are either passed per call or attached to a
 * key with registe*CallBack and detached with unregiste*CallBack using the same key and callback.
 * The cache methods look up, save and delete files by the same kind of key.
 */
package com.alipay.android.phone.mobilecommon.multimedia.api.transfer;

import android.os.Bundle;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APDecryptCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APCacheRecord;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APCacheReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APDecryptReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;

/**
 * Download, upload, cache and decrypt files. A key is a cloud id or an http(s) url.
 */
public interface IFileService {
    /**
     * The Bundle passes extra options to the implementation, which decides their meaning.
     */
    String buildUrl(String key, Bundle bundle);

    void cancelLoad(String key);

    void cancelUp(String key);

    void decryptFile(APDecryptReq decryptReq, APDecryptCallback decryptCallback);

    boolean deleteFileCache(String key);

    /**
     * There are three download forms: by key alone, by key with a destination file path, or by a
     * full APFileReq. Each returns a task model to track the transfer, while the callback receives
     * its events.
     */
    APMultimediaTaskModel downLoad(String key, APFileDownCallback callback, String tag);

    APMultimediaTaskModel downLoad(String key, String destFile, APFileDownCallback callback, String tag);

    APMultimediaTaskModel downLoad(APFileReq req, APFileDownCallback callback, String tag);

    /**
     * Returns the response object itself rather than a task model, and still takes a callback for
     * progress.
     */
    APFileDownloadRsp downLoadSync(APFileReq req, APFileDownCallback downCallback, String tag);

    APFileDownloadRsp downloadOffline(APFileReq req);

    String getCacheFileNameByKey(String key);

    /**
     * These lookups take a taskId or cloudId such as those held in a task model that downLoad or
     * upLoad returned; getTaskStatusByCloudId names no direction.
     */
    APMultimediaTaskModel getLoadTaskStatus(String taskId);

    APMultimediaTaskModel getLoadTaskStatusByCloudId(String cloudId);

    APMultimediaTaskModel getTaskStatusByCloudId(String cloudId);

    APMultimediaTaskModel getUpTaskStatus(String taskId);

    APMultimediaTaskModel getUpTaskStatusByCloudId(String cloudId);

    /**
     * queryCacheFile, queryEncryptCacheFile and queryTempFile answer with only a path and a
     * success flag, while queryCacheRecord gives the full APCacheRecord.
     */
    APFileQueryResult queryCacheFile(String key);

    APCacheRecord queryCacheRecord(String key);

    APFileQueryResult queryEncryptCacheFile(String key);

    APFileQueryResult queryTempFile(String key);

    /**
     * Attaches a callback to a key apart from any one call; unregisteLoadCallBack takes the same
     * key and callback pair.
     */
    void registeLoadCallBack(String key, APFileDownCallback downCallback);

    void registeUpCallBack(String key, APFileUploadCallback uploadCallback);

    int saveToCache(APCacheReq cacheReq);

    void unregisteLoadCallBack(String key, APFileDownCallback downCallback);

    void unregisteUpCallBack(String key, APFileUploadCallback uploadCallback);

    APMultimediaTaskModel upLoad(APFileReq req, APFileUploadCallback callback, String tag);

    APMultimediaTaskModel upLoad(String key, APFileUploadCallback callback, String tag);

    APFileUploadRsp upLoadSync(APFileReq req, APFileUploadCallback callback, String tag);
}
