/*
 * Downloads media files synchronously through the framework's multimedia file service and keeps a
 * static in-memory map from cloud id, or a caller key, to a local save path. downloadMediaSync
 * looks the service up on first use and makes a blocking download. If the direct return is null,
 * it uses the response captured by the callback, and it records the save path when the return code
 * is 0. downloadFilePath wraps this call and returns only the path, or an empty string.
 */
package com.mpaas.cdp.media;

import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileRsp;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FileDownloadUtils {
    /**
     * Shared concurrent map, written by savePath and by successful downloads and read by
     * getSavedPath; no shown code removes entries.
     */
    public static Map<String, String> cachedPaths = new ConcurrentHashMap<String, String>();
    /**
     * Assigned only inside downloadMediaSync, on its first call with a non-empty cloud id.
     */
    public static MultimediaFileService multimediaFileService;

    public static String lottieType = "lottie";


    public static String getCachedFilePath(String cloudId) {
        String relPath = null;
        // Gives back the cached path only when the query result exists and reports success;
        // otherwise null.
        APFileQueryResult result = multimediaFileService.queryCacheFile(cloudId);
        if (null != result && result.success) {
            relPath = result.path;
        }
        return relPath;
    }

    public static String getSavedPath(String key) {
        return cachedPaths.get(key);
    }

    public static APFileDownloadRsp downloadMediaSync(String cloudId,String bizType,String md5) {
        // A null or empty cloud id returns null at once, before any service lookup or logging.
        if (TextUtils.isEmpty(cloudId)) {
            return null;
        }

        if (multimediaFileService == null){
            multimediaFileService = LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(MultimediaFileService.class.getName());
        }

        APFileReq apFileReq = new APFileReq();
        apFileReq.setCloudId(cloudId);
        // An md5 is attached only when non-empty; a mismatch comes back as return code 4.
        if (!TextUtils.isEmpty(md5)){
            apFileReq.setMd5(md5);
            AdLogHelper.logDebug("loadMeidaSync setmd5:" + md5);
        }
        APFileDownloadRsp fileDownloadRsp = null;

        try {
            SyncFileDownCallback callback = new SyncFileDownCallback();
            // The callback records whichever finished or error response arrives.
            fileDownloadRsp = multimediaFileService.downLoadSync(apFileReq, callback, bizType);
            if (fileDownloadRsp == null){
                // Falls back to the callback's last recorded response, which may also be null.
                fileDownloadRsp = callback.getResult();
            }
        } catch (Exception e) {
            AdLogHelper.logError("loadMeidaSync error", e);
            // An exception becomes a response with code 1, so callers see a non-zero failure
            // instead of null.
            fileDownloadRsp = new APFileDownloadRsp();
            fileDownloadRsp.setRetCode(1);
        }

        // Runs on every non-empty request, whatever the outcome, at error level.
        AdLogHelper.logError("DownloadFileUtils", "loadMeidaSync " + cloudId);

        // 0: download succeeded, 4: md5 mismatch
        if (fileDownloadRsp != null && fileDownloadRsp.getRetCode() == 0) {
            if (fileDownloadRsp.getFileReq() != null && fileDownloadRsp.getFileReq().getSavePath() != null) {
                // Keyed by cloudId, and stored only when the request carries a non-null save path.
                cachedPaths.put(cloudId, fileDownloadRsp.getFileReq().getSavePath());
            }
        } else if (fileDownloadRsp != null && fileDownloadRsp.getRetCode() == 4) {
            AdLogHelper.logWarn("loadMeidaSync CODE_ERR_FILE_MD5_WRONG " + cloudId);
        }
        return fileDownloadRsp;
    }

    public static void savePath(String key, String path) {
        cachedPaths.put(key, path);
    }


    public static final class SyncFileDownCallback implements APFileDownCallback {
        /**
         * Overwritten by each finished or error callback, so the last one wins.
         */
        public APFileDownloadRsp result = null;

        public final APFileDownloadRsp getResult() {
            return result;
        }

        @Override
        public final void onDownloadBatchProgress(APMultimediaTaskModel model, int progress, int index, long downloadedSize,
                                                  long totalSize) {
        }

        @Override
        public final void onDownloadError(APMultimediaTaskModel model, APFileDownloadRsp rsp) {
            AdLogHelper.logWarn("syncFileDownCallback onDownloadError " + rsp);
            result = rsp;
        }

        @Override
        public final void onDownloadFinished(APMultimediaTaskModel model, APFileDownloadRsp rsp) {
            AdLogHelper.logDebug("syncFileDownCallback onDownloadFinished " + rsp);
            result = rsp;
        }

        @Override
        public final void onDownloadProgress(APMultimediaTaskModel model, int progress, long downloadedSize, long totalSize) {
        }

        @Override
        public final void onDownloadStart(APMultimediaTaskModel model) {
        }
    }



    /**
     * Returns "" rather than null for every failure: a null or empty cloud id, a null response, a
     * non-zero code such as 4, or a missing save path.
     */
    public static String downloadFilePath(String cloudId,String bizType,String md5){
        APFileRsp rsp = downloadMediaSync(cloudId,bizType,md5);
        String localFilePath = "";
        if (rsp != null && rsp.getRetCode() == 0) {
            if (rsp.getFileReq() != null && rsp.getFileReq()
                    .getSavePath() != null) {
                localFilePath = rsp.getFileReq()
                        .getSavePath();
            }

        }
        return localFilePath;
    }
}
