// Stand-in for the xmedia transfer engine: http downloads into the app's cache folder and uploads by POST to the file server that a setting names, with task states, callbacks and cache records.
package com.alipay.xmedia.transfer.biz;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.xmedia.common.biz.serviceloader.MediaServiceLoader;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.xmedia.serviceapi.securityauth.APMSecurityAuth;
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
import com.alipay.xmedia.transferapi.data.APMFileRsp;
import com.alipay.xmedia.transferapi.data.APMFileUploadRsp;
import com.alipay.xmedia.transferapi.data.BaseInfo;
import com.alipay.xmedia.transferapi.report.APMTransferReport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel.*;

public enum FileService implements APMFileService {
    INS;

    /** System property with the file server's base url: a cloud id is fetched from base/id, uploads go to base/upload. */
    public static final String SERVER_PROPERTY = "xmedia.file.server";
    public static final int CODE_OK = 0, CODE_FAIL = 1, CODE_MD5_WRONG = 4;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final AtomicInteger ids = new AtomicInteger();
    private final Map<String, APMultimediaTaskModel> loadTasks = new ConcurrentHashMap<>();
    private final Map<String, APMultimediaTaskModel> upTasks = new ConcurrentHashMap<>();
    private final Map<String, Set<APMFileDownCallback>> loadCallbacks = new ConcurrentHashMap<>();
    private final Map<String, Set<APMFileUploadCallback>> upCallbacks = new ConcurrentHashMap<>();
    private final Map<String, APMCacheRecord> records = new ConcurrentHashMap<>();

    @Override
    public String buildUrl(String key, Bundle bundle) {
        if (key.startsWith("http://") || key.startsWith("https://")) {
            return key;
        }
        return System.getProperty(SERVER_PROPERTY, "http://127.0.0.1:8090").replaceAll("/+$", "") + "/" + key;
    }

    @Override
    public void cancelLoad(String key) {
        cancel(loadTasks, key);
    }

    @Override
    public void cancelUp(String key) {
        cancel(upTasks, key);
    }

    @Override
    public void decryptFile(final APMDecryptReq req, final APMDecryptCallback callback) {
        executor.execute(() -> {
            APMDecryptRsp rsp = new APMDecryptRsp();
            rsp.req = req;
            try {
                crypt(Cipher.DECRYPT_MODE, req.fileKey, new File(req.sourceFilePath), new File(req.destFilePath));
            } catch (Exception e) {
                rsp.result = CODE_FAIL;
            }
            if (callback != null) {
                callback.onDecryptFinish(rsp);
            }
        });
    }

    @Override
    public boolean deleteFileCache(String key) {
        APMCacheRecord record = records.remove(key);
        boolean deleted = record != null && new File(record.path).delete();
        for (File f : new File[]{cacheFile(key, ""), cacheFile(key, ".enc"), cacheFile(key, ".tmp")}) {
            deleted |= f.delete();
        }
        return deleted || record != null;
    }

    @Override
    public APMultimediaTaskModel downLoad(String key, APMFileDownCallback callback, String tag) {
        return downLoad(key, null, callback, tag);
    }

    @Override
    public APMultimediaTaskModel downLoad(String key, String destFile, APMFileDownCallback callback, String tag) {
        APMFileReq req = new APMFileReq();
        req.setCloudId(key);
        req.setSavePath(destFile);
        return downLoad(req, callback, tag);
    }

    @Override
    public APMultimediaTaskModel downLoad(final APMFileReq req, final APMFileDownCallback callback, final String tag) {
        final APMultimediaTaskModel task = newTask(loadTasks, keyOf(req));
        executor.execute(() -> runDownload(req, callback, tag, task));
        return task;
    }

    @Override
    public APMFileDownloadRsp downLoadSync(APMFileReq req, APMFileDownCallback callback, String tag) {
        return runDownload(req, callback, tag, newTask(loadTasks, keyOf(req)));
    }

    @Override
    public String getCacheFileNameByKey(String key) {
        return MD5Util.getMD5String(key);
    }

    @Override
    public APMultimediaTaskModel getLoadTaskStatus(String taskId) {
        return loadTasks.get(taskId);
    }

    @Override
    public APMultimediaTaskModel getLoadTaskStatusByCloudId(String cloudId) {
        return byCloudId(loadTasks, cloudId);
    }

    @Override
    public APMultimediaTaskModel getTaskStatusByCloudId(String cloudId) {
        APMultimediaTaskModel task = byCloudId(loadTasks, cloudId);
        return task != null ? task : byCloudId(upTasks, cloudId);
    }

    @Override
    public APMultimediaTaskModel getUpTaskStatus(String taskId) {
        return upTasks.get(taskId);
    }

    @Override
    public APMultimediaTaskModel getUpTaskStatusByCloudId(String cloudId) {
        return byCloudId(upTasks, cloudId);
    }

    @Override
    public APMFileQueryResult queryCacheFile(String key) {
        APMCacheRecord record = records.get(key);
        return result(record != null ? new File(record.path) : cacheFile(key, ""));
    }

    @Override
    public APMCacheRecord queryCacheRecord(String key) {
        return records.get(key);
    }

    @Override
    public APMFileQueryResult queryEncryptCacheFile(String key) {
        return result(cacheFile(key, ".enc"));
    }

    @Override
    public APMFileQueryResult queryTempFile(String key) {
        return result(cacheFile(key, ".tmp"));
    }

    @Override
    public void registerLoadCallBack(String key, APMFileDownCallback callback) {
        register(loadCallbacks, key, callback);
    }

    @Override
    public void registerUpCallBack(String key, APMFileUploadCallback callback) {
        register(upCallbacks, key, callback);
    }

    /** Copies srcPath into the cache under cloudId: 0 when stored, -1 when not. */
    @Override
    public int saveToCache(APMCacheReq req) {
        try {
            File dest = cacheFile(req.cloudId, "");
            write(dest, read(new File(req.srcPath)));
            record(req.cloudId, dest, req, null).extra = req.extra;
            return 0;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    @Override
    public void unregisterLoadCallBack(String key, APMFileDownCallback callback) {
        Set<APMFileDownCallback> set = loadCallbacks.get(key);
        if (set != null) {
            set.remove(callback);
        }
    }

    @Override
    public void unregisterUpCallBack(String key, APMFileUploadCallback callback) {
        Set<APMFileUploadCallback> set = upCallbacks.get(key);
        if (set != null) {
            set.remove(callback);
        }
    }

    @Override
    public APMultimediaTaskModel upLoad(final APMFileReq req, final APMFileUploadCallback callback, String tag) {
        final APMultimediaTaskModel task = newTask(upTasks, req.getCloudId());
        executor.execute(() -> runUpload(req, callback, task));
        return task;
    }

    @Override
    public APMultimediaTaskModel upLoad(String path, APMFileUploadCallback callback, String tag) {
        APMFileReq req = new APMFileReq();
        req.setSavePath(path);
        return upLoad(req, callback, tag);
    }

    @Override
    public APMFileUploadRsp upLoadSync(APMFileReq req, APMFileUploadCallback callback, String tag) {
        return runUpload(req, callback, newTask(upTasks, req.getCloudId()));
    }

    private APMFileDownloadRsp runDownload(APMFileReq req, APMFileDownCallback callback, String tag,
                                           APMultimediaTaskModel task) {
        String key = keyOf(req);
        List<APMFileDownCallback> callbacks = callbacks(loadCallbacks, key, callback);
        APMFileDownloadRsp rsp = start(new APMFileDownloadRsp(), req, task);
        for (APMFileDownCallback c : callbacks) {
            c.onDownloadStart(task);
        }
        APMFileQueryResult cached = req.isEncrypt() ? queryEncryptCacheFile(key) : queryCacheFile(key);
        APMTransferReport report = MediaServiceLoader.getInstance().getService(APMTransferReport.class);
        if (report != null) {
            report.reportHitData(req, cached.success);
        }
        File temp = cacheFile(key, ".tmp");
        File dest = req.getSavePath() != null ? new File(req.getSavePath())
                : cached.success ? new File(cached.path) : cacheFile(key, req.isEncrypt() ? ".enc" : "");
        try {
            dest.getAbsoluteFile().getParentFile().mkdirs();
            if (cached.success) {
                if (!dest.getPath().equals(cached.path)) {
                    write(dest, read(new File(cached.path)));
                }
            } else {
                fetch(req, temp, task, callbacks);
                if (!TextUtils.isEmpty(req.getMd5()) && !req.getMd5().equalsIgnoreCase(md5(temp))) {
                    temp.delete();
                    return fail(rsp, task, CODE_MD5_WRONG, "md5 wrong", callbacks);
                }
                if (req.isEncrypt()) {
                    crypt(Cipher.ENCRYPT_MODE, securityKey(req.businessId), temp, dest);
                    temp.delete();
                } else {
                    write(dest, read(temp));
                    temp.delete();
                    record(key, dest, req, tag); // the id's record is its plain copy only
                }
            }
        } catch (Exception e) {
            temp.delete();
            return fail(rsp, task, CODE_FAIL, String.valueOf(e.getMessage()), callbacks);
        }
        req.setSavePath(dest.getPath());
        task.setStatus(STATUS_SUCCESS);
        for (APMFileDownCallback c : callbacks) {
            c.onDownloadFinished(task, rsp);
        }
        return rsp;
    }

    private void fetch(APMFileReq req, File temp, APMultimediaTaskModel task, List<APMFileDownCallback> callbacks)
            throws IOException {
        String url = !TextUtils.isEmpty(req.getUrl()) ? req.getUrl() : buildUrl(req.getCloudId(), req.getBundle());
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
            }
            long total = conn.getContentLengthLong();
            long done = 0;
            temp.getParentFile().mkdirs();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    if (task.getStatus() == STATUS_CANCEL) {
                        throw new InterruptedIOException("canceled");
                    }
                    out.write(buf, 0, n);
                    done += n;
                    for (APMFileDownCallback c : callbacks) {
                        c.onDownloadProgress(task, total > 0 ? (int) (done * 100 / total) : 0, done, total);
                    }
                }
            }
        } finally {
            conn.disconnect();
        }
    }

    /** POSTs the file (savePath) or uploadData to the request's url or base/upload; the answer is the cloud id. */
    private APMFileUploadRsp runUpload(APMFileReq req, APMFileUploadCallback callback, APMultimediaTaskModel task) {
        String key = req.getSavePath() != null ? req.getSavePath() : req.getUploadIdentifier();
        List<APMFileUploadCallback> callbacks = callbacks(upCallbacks, key, callback);
        APMFileUploadRsp rsp = start(new APMFileUploadRsp(), req, task);
        for (APMFileUploadCallback c : callbacks) {
            c.onUploadStart(task);
        }
        String url = !TextUtils.isEmpty(req.getUrl()) ? req.getUrl() : buildUrl("upload", null);
        try {
            byte[] data = req.getUploadData() != null ? req.getUploadData() : read(new File(key));
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/octet-stream");
                conn.setFixedLengthStreamingMode(data.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(data);
                }
                for (APMFileUploadCallback c : callbacks) {
                    c.onUploadProgress(task, 100, data.length, data.length);
                }
                if (conn.getResponseCode() / 100 != 2 || task.getStatus() == STATUS_CANCEL) {
                    throw new IOException(task.getStatus() == STATUS_CANCEL ? "canceled" : "HTTP " + conn.getResponseCode());
                }
                try (InputStream in = conn.getInputStream()) {
                    String answer = new String(read(in), StandardCharsets.UTF_8).trim();
                    req.setCloudId(answer);
                    task.setCloudId(answer);
                    rsp.setMsg(answer);
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            if (task.getStatus() != STATUS_CANCEL) {
                task.setStatus(STATUS_FAIL);
            }
            rsp.setRetCode(CODE_FAIL);
            rsp.setMsg(String.valueOf(e.getMessage()));
            for (APMFileUploadCallback c : callbacks) {
                c.onUploadError(task, rsp);
            }
            return rsp;
        }
        task.setStatus(STATUS_SUCCESS);
        for (APMFileUploadCallback c : callbacks) {
            c.onUploadFinished(task, rsp);
        }
        return rsp;
    }

    private static <R extends APMFileRsp> R start(R rsp, APMFileReq req, APMultimediaTaskModel task) {
        rsp.setFileReq(req);
        rsp.setTraceId(task.getTaskId());
        rsp.setRetCode(CODE_OK);
        task.setStatus(STATUS_RUNNING);
        return rsp;
    }

    private static APMFileDownloadRsp fail(APMFileDownloadRsp rsp, APMultimediaTaskModel task, int code, String msg,
                                           List<APMFileDownCallback> callbacks) {
        if (task.getStatus() != STATUS_CANCEL) {
            task.setStatus(STATUS_FAIL);
        }
        rsp.setRetCode(code);
        rsp.setMsg(msg);
        for (APMFileDownCallback c : callbacks) {
            c.onDownloadError(task, rsp);
        }
        return rsp;
    }

    private static String keyOf(APMFileReq req) {
        return !TextUtils.isEmpty(req.getCacheId()) ? req.getCacheId()
                : !TextUtils.isEmpty(req.getCloudId()) ? req.getCloudId() : req.getUrl();
    }

    private File cacheFile(String key, String suffix) {
        File dir = new File(LauncherApplicationAgent.getInstance().getApplicationContext().getCacheDir(), "xmedia");
        return new File(dir, getCacheFileNameByKey(key) + suffix);
    }

    private APMCacheRecord record(String key, File file, BaseInfo info, String tag) {
        APMCacheRecord record = new APMCacheRecord();
        record.id = ids.incrementAndGet();
        record.cacheKey = key;
        record.path = file.getPath();
        record.businessId = info.businessId;
        record.tag = tag;
        record.fileSize = file.length();
        record.accessTime = record.modifyTime = System.currentTimeMillis();
        record.expiredTime = info.getExpiredTime();
        records.put(key, record);
        return record;
    }

    private APMultimediaTaskModel newTask(Map<String, APMultimediaTaskModel> tasks, String cloudId) {
        APMultimediaTaskModel task = new APMultimediaTaskModel();
        task.setTaskId(String.valueOf(ids.incrementAndGet()));
        task.setCloudId(cloudId);
        tasks.put(task.getTaskId(), task);
        return task;
    }

    private static APMultimediaTaskModel byCloudId(Map<String, APMultimediaTaskModel> tasks, String cloudId) {
        APMultimediaTaskModel found = null;
        for (APMultimediaTaskModel task : tasks.values()) {
            if (TextUtils.equals(cloudId, task.getCloudId())
                    && (found == null || Integer.parseInt(task.getTaskId()) > Integer.parseInt(found.getTaskId()))) {
                found = task;
            }
        }
        return found;
    }

    private static void cancel(Map<String, APMultimediaTaskModel> tasks, String key) {
        for (APMultimediaTaskModel task : tasks.values()) {
            if ((key.equals(task.getTaskId()) || key.equals(task.getCloudId())) && task.getStatus() <= STATUS_RUNNING) {
                task.setStatus(STATUS_CANCEL);
            }
        }
    }

    private static <C> void register(Map<String, Set<C>> map, String key, C callback) {
        if (callback != null) {
            map.computeIfAbsent(key, k -> new CopyOnWriteArraySet<>()).add(callback);
        }
    }

    private static <C> List<C> callbacks(Map<String, Set<C>> map, String key, C callback) {
        List<C> list = new ArrayList<>();
        if (callback != null) {
            list.add(callback);
        }
        Set<C> registered = key == null ? null : map.get(key);
        if (registered != null) {
            list.addAll(registered);
        }
        return list;
    }

    private static APMFileQueryResult result(File file) {
        APMFileQueryResult result = new APMFileQueryResult();
        result.success = file.isFile();
        result.path = result.success ? file.getPath() : null;
        return result;
    }

    private static String securityKey(String businessId) throws IOException {
        APMSecurityAuth auth = (APMSecurityAuth) AppUtils.getService(APMSecurityAuth.class);
        String key = auth == null ? null : auth.getSecurityKey(businessId);
        if (TextUtils.isEmpty(key)) {
            throw new IOException("no file key for " + businessId);
        }
        return key;
    }

    /** AES/CBC with a key from SHA-256 of fileKey; the encrypted file starts with its 16-byte IV. */
    static void crypt(int mode, String fileKey, File src, File dest) throws Exception {
        byte[] data = read(src);
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(fileKey.getBytes(StandardCharsets.UTF_8)), 16);
        byte[] iv = new byte[16];
        if (mode == Cipher.ENCRYPT_MODE) {
            new SecureRandom().nextBytes(iv);
        } else {
            System.arraycopy(data, 0, iv, 0, 16);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        try (OutputStream out = new FileOutputStream(dest)) {
            if (mode == Cipher.ENCRYPT_MODE) {
                out.write(iv);
                out.write(cipher.doFinal(data));
            } else {
                out.write(cipher.doFinal(data, 16, data.length - 16));
            }
        }
    }

    private static String md5(File file) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(read(file));
        return String.format("%032x", new BigInteger(1, d));
    }

    private static byte[] read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return read(in);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void write(File file, byte[] data) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
