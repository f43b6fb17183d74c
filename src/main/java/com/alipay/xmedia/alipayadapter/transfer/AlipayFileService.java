/*
 * Adapts the framework's multimedia file service interfaces onto an APMFileService backed by
 * FileService.INS. Each call converts AP request types into their APM counterparts, delegates, and
 * converts APM results back. Caller callbacks are wrapped in APM callbacks that convert responses
 * before forwarding them. A lazily initialised holder creates the shared instance and registers
 * the security and download implementations with AppUtils. Register and unregister calls share an
 * identity map from caller callback to wrapper, so the delegate sees the same wrapper object in
 * both calls.
 */
package com.alipay.xmedia.alipayadapter.transfer;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.BaseInfo;
import com.alipay.android.phone.mobilecommon.multimedia.api.transfer.IFileService;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APRequestParam;
import com.alipay.android.phone.mobilecommon.multimedia.file.APDecryptCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APCacheRecord;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APCacheReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APDecryptReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APDecryptRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.xmedia.serviceapi.download.APMDownloader;
import com.alipay.xmedia.serviceapi.securityauth.APMSecurityAuth;
import com.alipay.xmedia.transfer.biz.FileService;
import com.alipay.xmedia.transfer.biz.task.FileMMTask;
import com.alipay.xmedia.transferapi.APMDecryptCallback;
import com.alipay.xmedia.transferapi.APMFileDownCallback;
import com.alipay.xmedia.transferapi.APMFileService;
import com.alipay.xmedia.transferapi.APMFileUploadCallback;
import com.alipay.xmedia.transferapi.data.APMCacheRecord;
import com.alipay.xmedia.transferapi.data.APMCacheReq;
import com.alipay.xmedia.transferapi.data.APMDecryptReq;
import com.alipay.xmedia.transferapi.data.APMDecryptRsp;
import com.alipay.xmedia.transferapi.data.APMFileDownloadRsp;
import com.alipay.xmedia.transferapi.data.APMFileQueryResult;
import com.alipay.xmedia.transferapi.data.APMFileReq;
import com.alipay.xmedia.transferapi.data.APMFileUploadRsp;
import com.alipay.xmedia.transferapi.data.APMRequestParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 适配alipay的IFileService
 *
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class AlipayFileService implements IFileService, MultimediaFileService {

    // Delegate for every call except downloadOffline. It is public and not final, so it can be
    // replaced after construction.
    public APMFileService apmFileService;
    // One wrapper per caller's callback, so unregistering removes the wrapper that was registered.
    private final Map<Object, Object> callbackWrappers = Collections.synchronizedMap(new IdentityHashMap<Object, Object>());

    public AlipayFileService() {
        // Every construction registers SecurityManager.INS as the APMSecurityAuth implementation.
        AppUtils.registerService(APMSecurityAuth.class, SecurityManager.INS);

        apmFileService = FileService.INS;
    }

    // Holder idiom: the JVM runs the static block once, on first use of innerCls. Its
    // class-initialisation lock means concurrent first callers all get the same instance.
    public static class innerCls {
        public static AlipayFileService instance;

        static {
            instance = new AlipayFileService();
            // Runs after the constructor, so the downloader is registered after the security
            // registration the constructor made.
            AppUtils.registerService(APMDownloader.class, AlipayDownloader.INS);
        }

        public static AlipayFileService getInstance() {
            return instance;
        }
    }

    // The first call triggers innerCls initialisation, which builds the instance and registers
    // both services.
    public static AlipayFileService getService() {
        return innerCls.getInstance();
    }

    @Override
    public String buildUrl(String key, Bundle bundle) {
        return apmFileService.buildUrl(key, bundle);
    }

    @Override
    public void cancelLoad(String key) {
        apmFileService.cancelLoad(key);
    }

    @Override
    public void cancelUp(String key) {
        apmFileService.cancelUp(key);
    }

    @Override
    public void decryptFile(APDecryptReq decryptReq, APDecryptCallback decryptCallback) {
        // Request and callback are both converted; a null callback reaches the delegate as null.
        apmFileService.decryptFile(toMDecryptReq(decryptReq), wrapDecryptCallback(decryptCallback));
    }

    @Override
    public boolean deleteFileCache(String key) {
        return apmFileService.deleteFileCache(key);
    }

    @Override
    public APMultimediaTaskModel downLoad(String key, APFileDownCallback callback, String tag) {
        // Makes a fresh wrapper on each call and does not record it in callbackWrappers.
        // Unregistering this callback finds a wrapper only if it was also passed to
        // registeLoadCallBack.
        return apmFileService.downLoad(key, wrapDownCallback(callback), tag);
    }

    @Override
    public APFileDownloadRsp downLoadSync(APFileReq req, APFileDownCallback downCallback, String tag) {
        return toFileDownloadRsp(apmFileService.downLoadSync(toMFileReq(req), wrapDownCallback(downCallback), tag));
    }

    @Override
    public APFileDownloadRsp downloadOffline(APFileReq req) {
        // The task takes a list, so the single request goes into a one-element list; the third
        // constructor argument is null.
        List<APMFileReq> apmFileReqs = new ArrayList<APMFileReq>();
        apmFileReqs.add(toMFileReq(req));
        FileMMTask<APMFileDownloadRsp> offlineDownloadTask =
                new OfflineDownloadTask(AppUtils.getApplicationContext(), apmFileReqs, null);
        APMFileDownloadRsp apmFileDownloadRsp;
        try {
            // Any exception from the task becomes a response with retCode 1 and the exception's
            // message, so the caller gets a response instead of a throw.
            apmFileDownloadRsp = offlineDownloadTask.taskRun();
        } catch (Exception e) {
            Logger.E("AlipayFileService", e, "downloadOffline exception");
            apmFileDownloadRsp = new APMFileDownloadRsp();
            apmFileDownloadRsp.setRetCode(1);
            apmFileDownloadRsp.setMsg(e.getMessage());
        }
        // Yields null if taskRun returned null, because the converter maps null to null.
        return toFileDownloadRsp(apmFileDownloadRsp);
    }

    @Override
    public String getCacheFileNameByKey(String key) {
        return apmFileService.getCacheFileNameByKey(key);
    }

    @Override
    public APMultimediaTaskModel getLoadTaskStatus(String taskId) {
        return apmFileService.getLoadTaskStatus(taskId);
    }

    @Override
    public APMultimediaTaskModel getLoadTaskStatusByCloudId(String cloudId) {
        return apmFileService.getLoadTaskStatusByCloudId(cloudId);
    }

    @Override
    public APMultimediaTaskModel getTaskStatusByCloudId(String cloudId) {
        return apmFileService.getTaskStatusByCloudId(cloudId);
    }

    @Override
    public APMultimediaTaskModel getUpTaskStatus(String taskId) {
        return apmFileService.getUpTaskStatus(taskId);
    }

    @Override
    public APMultimediaTaskModel getUpTaskStatusByCloudId(String cloudId) {
        return apmFileService.getUpTaskStatusByCloudId(cloudId);
    }

    @Override
    public APFileQueryResult queryCacheFile(String key) {
        // Becomes null when the delegate returns null; otherwise only path and success are carried
        // over.
        return toFileQueryResult(apmFileService.queryCacheFile(key));
    }

    @Override
    public APCacheRecord queryCacheRecord(String key) {
        return toCacheRecord(apmFileService.queryCacheRecord(key));
    }

    @Override
    public APFileQueryResult queryEncryptCacheFile(String key) {
        return toFileQueryResult(apmFileService.queryEncryptCacheFile(key));
    }

    @Override
    public APFileQueryResult queryTempFile(String key) {
        return toFileQueryResult(apmFileService.queryTempFile(key));
    }

    @Override
    public void registeLoadCallBack(String key, APFileDownCallback downCallback) {
        // computeIfAbsent keeps one wrapper per callback reference, so registering the same
        // callback under a second key reuses its wrapper. For a null callback, IdentityHashMap
        // accepts the null key and wrapDownCallback returns null. computeIfAbsent then stores
        // nothing and passes null on.
        apmFileService.registerLoadCallBack(key, (APMFileDownCallback) callbackWrappers.computeIfAbsent(downCallback, c -> wrapDownCallback(downCallback)));
    }

    @Override
    public void registeUpCallBack(String key, APFileUploadCallback uploadCallback) {
        // Upload wrappers share the same map as download wrappers, keyed by callback identity.
        apmFileService.registerUpCallBack(key, (APMFileUploadCallback) callbackWrappers.computeIfAbsent(uploadCallback, c -> wrapUploadCallback(uploadCallback)));
    }

    @Override
    public int saveToCache(APCacheReq cacheReq) {
        return apmFileService.saveToCache(toMCacheReq(cacheReq));
    }

    @Override
    public void unregisteLoadCallBack(String key, APFileDownCallback downCallback) {
        // Uses get, not remove, so the entry stays and re-registering reuses the old wrapper. A
        // callback that was never registered reaches the delegate as null.
        apmFileService.unregisterLoadCallBack(key, (APMFileDownCallback) callbackWrappers.get(downCallback));
    }

    @Override
    public void unregisteUpCallBack(String key, APFileUploadCallback uploadCallback) {
        apmFileService.unregisterUpCallBack(key, (APMFileUploadCallback) callbackWrappers.get(uploadCallback));
    }

    @Override
    public APMultimediaTaskModel upLoad(APFileReq req, APFileUploadCallback fileUploadCallback, String tag) {
        // As with downLoad, the wrapper made here is not recorded for unregistering.
        return apmFileService.upLoad(toMFileReq(req), wrapUploadCallback(fileUploadCallback), tag);
    }

    @Override
    public APFileUploadRsp upLoadSync(APFileReq req, APFileUploadCallback fileUploadCallback, String tag) {
        return toFileUploadRsp(apmFileService.upLoadSync(toMFileReq(req), wrapUploadCallback(fileUploadCallback), tag));
    }

    @Override
    public APMultimediaTaskModel downLoad(String key, String destFile, APFileDownCallback callback, String tag) {
        return apmFileService.downLoad(key, destFile, wrapDownCallback(callback), tag);
    }

    @Override
    public APMultimediaTaskModel upLoad(String key, APFileUploadCallback fileUploadCallback, String tag) {
        return apmFileService.upLoad(key, wrapUploadCallback(fileUploadCallback), tag);
    }

    @Override
    public APMultimediaTaskModel downLoad(APFileReq req, APFileDownCallback callback, String tag) {
        return apmFileService.downLoad(toMFileReq(req), wrapDownCallback(callback), tag);
    }

    // A null record maps to null; otherwise each field is assigned directly with no conversion.
    public static APCacheRecord toCacheRecord(APMCacheRecord mRecord) {
        if (mRecord == null) {
            return null;
        }
        APCacheRecord record = new APCacheRecord();
        record.accessTime = mRecord.accessTime;
        record.aliasKey = mRecord.aliasKey;
        record.businessId = mRecord.businessId;
        record.cacheKey = mRecord.cacheKey;
        record.expiredTime = mRecord.expiredTime;
        record.extra = mRecord.extra;
        record.fileSize = mRecord.fileSize;
        record.id = mRecord.id;
        record.modifyTime = mRecord.modifyTime;
        record.multiAliasKeys = mRecord.multiAliasKeys;
        record.path = mRecord.path;
        record.tag = mRecord.tag;
        record.type = mRecord.type;
        return record;
    }

    // Delegates unchanged to convertFileDownloadRsp; the other to-/convert- pairs below work the
    // same way.
    public static APFileDownloadRsp toFileDownloadRsp(APMFileDownloadRsp mDownloadRsp) {
        return convertFileDownloadRsp(mDownloadRsp);
    }

    public static APDecryptRsp toDecryptRsp(APMDecryptRsp mDecryptRsp) {
        return convertDecryptRsp(mDecryptRsp);
    }

    public static APFileUploadRsp toFileUploadRsp(APMFileUploadRsp uploadRsp) {
        return convertFileUploadRsp(uploadRsp);
    }

    // Copies only path and success; null stays null.
    public static APFileQueryResult toFileQueryResult(APMFileQueryResult mFileQueryResult) {
        if (mFileQueryResult == null) {
            return null;
        }
        APFileQueryResult fileQueryResult = new APFileQueryResult();
        fileQueryResult.path = mFileQueryResult.path;
        fileQueryResult.success = mFileQueryResult.success;
        return fileQueryResult;
    }

    // The nested request is converted back to the API type, so the caller sees a request in its
    // own type.
    public static APDecryptRsp convertDecryptRsp(APMDecryptRsp mDecryptRsp) {
        if (mDecryptRsp == null) {
            return null;
        }
        APDecryptRsp decryptRsp = new APDecryptRsp();
        decryptRsp.req = toDecryptReq(mDecryptRsp.req);
        decryptRsp.result = mDecryptRsp.result;
        return decryptRsp;
    }

    // A null callback maps to null; the wrapper converts each APM response before forwarding it.
    public static APMDecryptCallback wrapDecryptCallback(final APDecryptCallback decryptCallback) {
        if (decryptCallback == null) {
            return null;
        }
        return new APMDecryptCallback() {
            @Override
            public void onDecryptFinish(APMDecryptRsp apmDecryptRsp) {
                decryptCallback.onDecryptFinish(toDecryptRsp(apmDecryptRsp));
            }
        };
    }

    // Copies the shared base fields through copyToMBaseInfo, then cloudId, srcPath and extra.
    public static APMCacheReq toMCacheReq(APCacheReq cacheReq) {
        if (cacheReq == null) {
            return null;
        }
        APMCacheReq mCacheReq = new APMCacheReq();
        copyToMBaseInfo(cacheReq, mCacheReq);
        mCacheReq.cloudId = cacheReq.cloudId;
        mCacheReq.srcPath = cacheReq.srcPath;
        mCacheReq.extra = cacheReq.extra;
        return mCacheReq;
    }

    // Mirrors toMFileReq in the opposite direction: base fields first, then the request param and
    // each file-specific field.
    public static APFileReq toFileReq(APMFileReq mFileReq) {
        if (mFileReq == null) {
            return null;
        }
        APFileReq fileReq = new APFileReq();
        copyToApiBaseInfo(mFileReq, fileReq);
        fileReq.setRequestParam(toRequestParam(mFileReq.getRequestParam()));
        fileReq.setCacheId(mFileReq.getCacheId());
        fileReq.setCloudId(mFileReq.getCloudId());
        fileReq.setSavePath(mFileReq.getSavePath());
        fileReq.setForceUrl(mFileReq.getForceUrl());
        // The URL is copied only when non-empty, so a null or empty source URL leaves the target's
        // default in place.
        if (!TextUtils.isEmpty(mFileReq.getUrl())) {
            fileReq.setUrl(mFileReq.getUrl());
        }
        fileReq.setSync(mFileReq.isSync());
        fileReq.setType(mFileReq.getType());
        fileReq.setIsNeedCache(mFileReq.isNeedCache());
        fileReq.setAliasFileName(mFileReq.getAliasFileName());
        fileReq.setCacheWhileError(mFileReq.isCacheWhileError());
        fileReq.setCallGroup(mFileReq.getCallGroup());
        fileReq.setPriority(mFileReq.getPriority());
        fileReq.setPublic(mFileReq.getPublic());
        fileReq.setUploadIdentifier(mFileReq.getUploadIdentifier());
        fileReq.setUploadData(mFileReq.getUploadData());
        fileReq.setEncrypt(mFileReq.isEncrypt());
        fileReq.setBundle(mFileReq.getBundle());
        fileReq.setSendExtras(mFileReq.isSendExtras());
        return fileReq;
    }

    public static APMFileReq toMFileReq(APFileReq fileReq) {
        if (fileReq == null) {
            return null;
        }
        APMFileReq mFileReq = new APMFileReq();
        copyToMBaseInfo(fileReq, mFileReq);
        // The request param is rebuilt from ACL and UID only; null stays null.
        mFileReq.setRequestParam(toMRequestParam(fileReq.getRequestParam()));
        mFileReq.setCacheId(fileReq.getCacheId());
        mFileReq.setCloudId(fileReq.getCloudId());
        mFileReq.setSavePath(fileReq.getSavePath());
        mFileReq.setForceUrl(fileReq.getForceUrl());
        // Same rule as the reverse conversion: an empty or null URL is not copied.
        if (!TextUtils.isEmpty(fileReq.getUrl())) {
            mFileReq.setUrl(fileReq.getUrl());
        }
        mFileReq.setSync(fileReq.isSync());
        mFileReq.setType(fileReq.getType());
        mFileReq.setIsNeedCache(fileReq.isNeedCache());
        mFileReq.setAliasFileName(fileReq.getAliasFileName());
        mFileReq.setCacheWhileError(fileReq.isCacheWhileError());
        mFileReq.setCallGroup(fileReq.getCallGroup());
        mFileReq.setPriority(fileReq.getPriority());
        mFileReq.setPublic(fileReq.getPublic());
        mFileReq.setUploadIdentifier(fileReq.getUploadIdentifier());
        mFileReq.setUploadData(fileReq.getUploadData());
        mFileReq.setEncrypt(fileReq.isEncrypt());
        mFileReq.setBundle(fileReq.getBundle());
        mFileReq.setSendExtras(fileReq.isSendExtras());
        return mFileReq;
    }

    public static APMRequestParam toMRequestParam(APRequestParam requestParam) {
        if (requestParam == null) {
            return null;
        }
        // Only ACL and UID carry over into the new param object.
        return new APMRequestParam(requestParam.getACL(), requestParam.getUID());
    }

    public static APRequestParam toRequestParam(APMRequestParam mRequestParam) {
        if (mRequestParam == null) {
            return null;
        }
        return new APRequestParam(mRequestParam.getACL(), mRequestParam.getUID());
    }

    // Copies the five decrypt fields one to one; null maps to null.
    public static APMDecryptReq toMDecryptReq(APDecryptReq decryptReq) {
        if (decryptReq == null) {
            return null;
        }
        APMDecryptReq mDecryptReq = new APMDecryptReq();
        mDecryptReq.businessId = decryptReq.businessId;
        mDecryptReq.cloudId = decryptReq.cloudId;
        mDecryptReq.destFilePath = decryptReq.destFilePath;
        mDecryptReq.fileKey = decryptReq.fileKey;
        mDecryptReq.sourceFilePath = decryptReq.sourceFilePath;
        return mDecryptReq;
    }

    public static APDecryptReq toDecryptReq(APMDecryptReq decryptReq) {
        if (decryptReq == null) {
            return null;
        }
        APDecryptReq req = new APDecryptReq();
        req.businessId = decryptReq.businessId;
        req.cloudId = decryptReq.cloudId;
        req.destFilePath = decryptReq.destFilePath;
        req.fileKey = decryptReq.fileKey;
        req.sourceFilePath = decryptReq.sourceFilePath;
        return req;
    }

    // Extras are added entry by entry through addExtra; a null or empty map adds none.
    public static APFileDownloadRsp convertFileDownloadRsp(APMFileDownloadRsp apmFileDownloadRsp) {
        if (apmFileDownloadRsp == null) {
            return null;
        }
        APFileDownloadRsp downloadRsp = new APFileDownloadRsp();
        downloadRsp.setTraceId(apmFileDownloadRsp.getTraceId());
        downloadRsp.setFileReq(toFileReq(apmFileDownloadRsp.getFileReq()));
        downloadRsp.setMsg(apmFileDownloadRsp.getMsg());
        downloadRsp.setRetCode(apmFileDownloadRsp.getRetCode());
        HashMap<String, String> extra = apmFileDownloadRsp.getExtra();
        if (extra != null && !extra.isEmpty()) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                downloadRsp.addExtra(entry.getKey(), entry.getValue());
            }
        }
        return downloadRsp;
    }

    // Same conversion as for download responses, including the nested request and the extras.
    public static APFileUploadRsp convertFileUploadRsp(APMFileUploadRsp apmFileUploadRsp) {
        if (apmFileUploadRsp == null) {
            return null;
        }
        APFileUploadRsp uploadRsp = new APFileUploadRsp();
        uploadRsp.setFileReq(toFileReq(apmFileUploadRsp.getFileReq()));
        uploadRsp.setMsg(apmFileUploadRsp.getMsg());
        uploadRsp.setRetCode(apmFileUploadRsp.getRetCode());
        uploadRsp.setTraceId(apmFileUploadRsp.getTraceId());
        HashMap<String, String> extra = apmFileUploadRsp.getExtra();
        if (extra != null && !extra.isEmpty()) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                uploadRsp.addExtra(entry.getKey(), entry.getValue());
            }
        }
        return uploadRsp;
    }

    // Progress and start events pass through unchanged, while error and finish events convert
    // their response. The task model type is shared by both APIs and is passed as is.
    public static APMFileDownCallback wrapDownCallback(final APFileDownCallback downCallback) {
        if (downCallback == null) {
            return null;
        }
        return new APMFileDownCallback() {
            @Override
            public void onDownloadBatchProgress(APMultimediaTaskModel transporter, int currentFileIndex, int totalFileCount,
                                                long currentFileBytes, long totalFileBytes) {
                downCallback.onDownloadBatchProgress(transporter, currentFileIndex, totalFileCount,
                        currentFileBytes, totalFileBytes);
            }

            @Override
            public void onDownloadError(APMultimediaTaskModel transporter, APMFileDownloadRsp apmFileDownloadRsp) {
                downCallback.onDownloadError(transporter, toFileDownloadRsp(apmFileDownloadRsp));
            }

            @Override
            public void onDownloadFinished(APMultimediaTaskModel transporter, APMFileDownloadRsp apmFileDownloadRsp) {
                downCallback.onDownloadFinished(transporter, toFileDownloadRsp(apmFileDownloadRsp));
            }

            @Override
            public void onDownloadProgress(APMultimediaTaskModel transporter, int percentage, long currentSize, long totalSize) {
                downCallback.onDownloadProgress(transporter, percentage, currentSize, totalSize);
            }

            @Override
            public void onDownloadStart(APMultimediaTaskModel transporter) {
                downCallback.onDownloadStart(transporter);
            }
        };
    }

    // Same pattern as wrapDownCallback, for upload events.
    public static APMFileUploadCallback wrapUploadCallback(final APFileUploadCallback fileUploadCallback) {
        if (fileUploadCallback == null) {
            return null;
        }
        return new APMFileUploadCallback() {
            @Override
            public void onUploadError(APMultimediaTaskModel transporter, APMFileUploadRsp apmFileUploadRsp) {
                fileUploadCallback.onUploadError(transporter, toFileUploadRsp(apmFileUploadRsp));
            }

            @Override
            public void onUploadFinished(APMultimediaTaskModel transporter, APMFileUploadRsp apmFileUploadRsp) {
                fileUploadCallback.onUploadFinished(transporter, toFileUploadRsp(apmFileUploadRsp));
            }

            @Override
            public void onUploadProgress(APMultimediaTaskModel transporter, int percentage, long currentSize, long totalSize) {
                fileUploadCallback.onUploadProgress(transporter, percentage, currentSize, totalSize);
            }

            @Override
            public void onUploadStart(APMultimediaTaskModel transporter) {
                fileUploadCallback.onUploadStart(transporter);
            }
        };
    }

    // Copies the eight shared base fields from the APM base type to the API base type. A null
    // source throws NullPointerException with a message; a null destination fails on the first
    // assignment.
    public static <S extends com.alipay.xmedia.transferapi.data.BaseInfo, D extends BaseInfo> void copyToApiBaseInfo(S baseInfo, D dstInfo) {
        if (baseInfo == null) {
            throw new NullPointerException("convert传入baseInfo参数为null");
        }
        dstInfo.businessId = baseInfo.businessId;
        dstInfo.extInfo = baseInfo.extInfo;
        dstInfo.setBizType(baseInfo.getBizType());
        dstInfo.setExpiredTime(baseInfo.getExpiredTime());
        dstInfo.setHttps(baseInfo.isHttps());
        dstInfo.setMd5(baseInfo.getMd5());
        dstInfo.setPriority(baseInfo.getPriority());
        dstInfo.setTimeout(baseInfo.getTimeout());
    }

    // Copies the same eight fields in the opposite direction; the generic bounds are swapped, so S
    // is the API base type and D the APM one.
    public static <D extends com.alipay.xmedia.transferapi.data.BaseInfo, S extends BaseInfo> void copyToMBaseInfo(S baseInfo, D dstInfo) {
        if (baseInfo == null) {
            throw new NullPointerException("convert传入baseInfo参数为null");
        }
        dstInfo.businessId = baseInfo.businessId;
        dstInfo.extInfo = baseInfo.extInfo;
        dstInfo.setBizType(baseInfo.getBizType());
        dstInfo.setExpiredTime(baseInfo.getExpiredTime());
        dstInfo.setHttps(baseInfo.isHttps());
        dstInfo.setMd5(baseInfo.getMd5());
        dstInfo.setPriority(baseInfo.getPriority());
        dstInfo.setTimeout(baseInfo.getTimeout());
    }
}
