/*
 * Tests the multimedia file service that the ads module finds in the framework's service registry,
 * against an in-process HTTP server on a free loopback port. Before each test, setUp starts the
 * server and points the service at it through the xmedia.file.server property. The server answers
 * request paths from the files map and records POST /upload bodies in uploads, so a test seeds
 * files before calling the service and inspects uploads afterwards. Asynchronous calls are awaited
 * through latches that their callbacks count down, and log records are read back from ShadowLog by
 * tag.
 */
package com.alipay.xmedia.alipayadapter.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APDecryptCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APCacheRecord;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APDecryptReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APDecryptRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.old.TransferReport;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.PathUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.sun.net.httpserver.HttpServer;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AlipayFileServiceTest {
    /**
     * The tests only compare these bytes for equality, so any fixed content works.
     */
    private static final byte[] IMAGE = "PNG-bytes-of-an-ad-image".getBytes(StandardCharsets.UTF_8);

    private HttpServer server;
    private String base;
    /**
     * Keyed by the request path with its leading slash, as in "/img/a.png" or "/cloud-id-1". It is
     * concurrent because the server thread reads it while the test thread writes it.
     */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /**
     * Bodies of POST /upload in arrival order. The list's size after each add gives the cloud id
     * returned for that upload.
     */
    private final List<byte[]> uploads = new CopyOnWriteArrayList<>();
    private MultimediaFileService service;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port. A backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The lookup happens for every method, so any request to a seeded path gets 200 and
            // any other path gets 404.
            byte[] body = files.get(exchange.getRequestURI().getPath());
            int code = body == null ? 404 : 200;
            // An upload overrides the lookup. The first POST gets the body "cloud-1", the second
            // "cloud-2", and so on, which the upload test relies on.
            if ("POST".equals(exchange.getRequestMethod()) && "/upload".equals(exchange.getRequestURI().getPath())) {
                uploads.add(readAll(exchange.getRequestBody()));
                body = ("cloud-" + uploads.size()).getBytes(StandardCharsets.UTF_8);
                code = 200;
            }
            // A length of -1 tells HttpServer there is no body, which is the case for a 404.
            exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            // Closing the exchange ends the response, so the client sees it complete.
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // tearDown clears this property again, so the address does not reach later tests.
        System.setProperty("xmedia.file.server", base);
        // The ads module's way to the file service: the framework registry, filled by the app's start.
        service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaFileService.class.getName());
        // Log assertions then see only this test's records.
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("xmedia.file.server");
    }

    @Test
    public void downLoadByUrlCallsBackStartThenFinishAndCachesTheFile() throws Exception {
        files.put("/img/a.png", IMAGE);
        Events ok = new Events();
        APMultimediaTaskModel task = service.downLoad(base + "/img/a.png", ok, "ad");
        // downLoad returns its task at once. The latch is counted down by either finish or error,
        // and if neither arrives within ten seconds the assertion fails.
        assertTrue(ok.done.await(10, TimeUnit.SECONDS));
        // Only the first and last names are checked, because any number of progress calls may come
        // between them.
        assertEquals("start", ok.names.get(0));
        assertEquals("finish", ok.names.get(ok.names.size() - 1));
        String path = ok.rsp.getFileReq().getSavePath();
        assertArrayEquals(IMAGE, readAll(new java.io.FileInputStream(path)));
        // The cache is queried with the same URL the file was downloaded from, and it must give
        // back the saved path.
        APFileQueryResult query = service.queryCacheFile(base + "/img/a.png");
        assertTrue(query.success);
        assertEquals(path, query.path);
        assertEquals(APMultimediaTaskModel.STATUS_SUCCESS, service.getLoadTaskStatus(task.getTaskId()).getStatus());

        // An unseeded path gets a 404 from the server, so this download must end in error with
        // retCode 1 and leave no cache entry.
        Events missing = new Events();
        service.downLoad(base + "/img/none.png", missing, "ad");
        assertTrue(missing.done.await(10, TimeUnit.SECONDS));
        assertEquals("error", missing.names.get(missing.names.size() - 1));
        assertFalse(missing.names.contains("finish"));
        assertEquals(1, missing.rsp.getRetCode());
        assertFalse(service.queryCacheFile(base + "/img/none.png").success);
    }

    @Test
    public void downLoadSyncGivesTheSavedPathAndDownloadOfflineFailsWithRetCodeOne() throws Exception {
        // A cloud id is fetched from the path "/" plus the id, so the entry is seeded under that
        // path.
        files.put("/cloud-id-1", IMAGE);
        APFileReq req = new APFileReq();
        req.setCloudId("cloud-id-1");
        // The call group set here must come back unchanged on the response's request.
        req.setCallGroup(1002);
        // With a null callback, the synchronous call returns the response directly.
        APFileDownloadRsp rsp = service.downLoadSync(req, null, "ad");
        assertEquals(0, rsp.getRetCode());
        assertEquals(1002, rsp.getFileReq().getCallGroup());
        assertArrayEquals(IMAGE, readAll(new java.io.FileInputStream(rsp.getFileReq().getSavePath())));

        APFileReq offline = new APFileReq();
        offline.setCloudId("cloud-id-gone");
        // Nothing is seeded for this id, so the server's 404 must show up in the message, with
        // retCode 1.
        APFileDownloadRsp failed = service.downloadOffline(offline);
        assertEquals(1, failed.getRetCode());
        assertTrue(failed.getMsg(), failed.getMsg().contains("404"));
    }

    @Test
    public void upLoadPostsTheFileAndFinishesWithTheServersAnswer() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(IMAGE);
        }
        final CountDownLatch done = new CountDownLatch(1);
        // The one-element array lets the anonymous callback hand its result to the test thread.
        // The latch's countDown and await make that write visible.
        final APFileUploadRsp[] result = new APFileUploadRsp[1];
        service.upLoad(file.getPath(), new APFileUploadCallback() {
            // An error releases the latch without setting a result, so the test fails on
            // assertNotNull instead of waiting out the timeout.
            @Override public void onUploadError(APMultimediaTaskModel t, APFileUploadRsp rsp) { done.countDown(); }
            @Override public void onUploadFinished(APMultimediaTaskModel t, APFileUploadRsp rsp) {
                result[0] = rsp;
                done.countDown();
            }
            @Override public void onUploadProgress(APMultimediaTaskModel t, int p, long c, long total) { }
            @Override public void onUploadStart(APMultimediaTaskModel t) { }
        }, "ad");
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertNotNull("upload failed", result[0]);
        assertEquals(0, result[0].getRetCode());
        // This is the first upload in the test, so the server answered "cloud-1".
        assertEquals("cloud-1", result[0].getFileReq().getCloudId());
        assertArrayEquals(IMAGE, uploads.get(0));
        assertEquals(APMultimediaTaskModel.STATUS_SUCCESS, service.getUpTaskStatusByCloudId("cloud-1").getStatus());
    }

    @Test
    public void deleteFileCacheRemovesTheFileAndItsRecord() {
        files.put("/cloud-id-2", IMAGE);
        APFileReq req = new APFileReq();
        req.setCloudId("cloud-id-2");
        // The file is downloaded first so that there is both a cached file and a cache record to
        // delete.
        String path = service.downLoadSync(req, null, "ad").getFileReq().getSavePath();
        APCacheRecord record = service.queryCacheRecord("cloud-id-2");
        assertEquals(path, record.path);
        assertEquals(IMAGE.length, record.fileSize);

        assertTrue(service.deleteFileCache("cloud-id-2"));
        assertNull(service.queryCacheRecord("cloud-id-2"));
        assertFalse(service.queryCacheFile("cloud-id-2").success);
        assertFalse(new File(path).exists());
        // With nothing left to remove, a second delete reports false.
        assertFalse(service.deleteFileCache("cloud-id-2"));
    }

    @Test
    public void transferReportRecordsAMissThenAHitButNotForPreDownloads() {
        files.put("/cloud-video", IMAGE);
        APFileReq req = new APFileReq();
        req.setCloudId("cloud-video");
        req.setCallGroup(1003);
        // The same cloud id is downloaded twice with call group 1003. The first call must log a
        // miss and the second a hit, both with type=2.
        service.downLoadSync(req, null, "vd");
        service.downLoadSync(req, null, "vd");
        assertEquals("[hitData hit=false type=2, hitData hit=true type=2]", logs("TbsUtils"));

        // The log is cleared so the next check sees only the pre-download.
        ShadowLog.clear();
        APFileReq pre = new APFileReq();
        pre.setCloudId("cloud-video");
        // A request with this business id must download successfully but log nothing under
        // TbsUtils.
        pre.businessId = PathUtils.BIZ_RESOURCE_PRE_DOWNLOAD;
        assertEquals(0, service.downLoadSync(pre, null, "pre").getRetCode());
        assertEquals("[]", logs("TbsUtils"));
    }

    @Test
    public void rateLimitRecordIsSentOnlyForTypeZeroOrAnAppliedLimit() {
        // Type 1 with a zero second argument logs nothing.
        TransferReport.getInstance().UC_MM_47(1, 0, 1001, 5L, "down", "m", "biz", "c", true, false);
        assertEquals("[]", logs("UCLogUtil"));
        // A nonzero second argument gets logged even with type 1, and type 0 gets logged with
        // zeros, giving the two records expected below in call order.
        TransferReport.getInstance().UC_MM_47(1, 5, 1001, 5L, "down", "m", "biz", "c", true, false);
        TransferReport.getInstance().UC_MM_47(0, 0, 7, 5L, "down", "m", "biz", "c", false, false);
        assertEquals("[UC-MM-C47 5,5,0,down,im,m,biz,c,original,1,false, UC-MM-C47 0,5,0,down,fl,m,biz,c,,0,false]",
                logs("UCLogUtil"));
    }

    @Test
    public void unregisteredLoadCallbackHearsNoMoreDownloads() {
        files.put("/cloud-id-3", IMAGE);
        Events listener = new Events();
        // The listener is registered for this cloud id. The synchronous download below passes no
        // callback, yet the listener still ends on finish.
        service.registeLoadCallBack("cloud-id-3", listener);
        APFileReq req = new APFileReq();
        req.setCloudId("cloud-id-3");
        service.downLoadSync(req, null, "ad");
        assertEquals("finish", listener.names.get(listener.names.size() - 1));

        service.unregisteLoadCallBack("cloud-id-3", listener);
        // The names are cleared first, so any callback from the next download would show up in
        // them.
        listener.names.clear();
        service.downLoadSync(req, null, "ad");
        assertTrue(listener.names.isEmpty());
    }

    @Test
    public void encryptedDownloadIsStoredWithTheBusinessKeyAndDecryptsBack() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes the key synchronously, so it is already stored when the download runs.
        app.getSharedPreferences(SecurityGuardManager.STORE, Context.MODE_PRIVATE).edit()
                .putString("secret-biz", "file-key-1").commit();
        files.put("/cloud-secret", IMAGE);
        APFileReq req = new APFileReq();
        req.setCloudId("cloud-secret");
        req.setEncrypt(true);
        req.businessId = "secret-biz";
        assertEquals(0, service.downLoadSync(req, null, "ad").getRetCode());
        APFileQueryResult encrypted = service.queryEncryptCacheFile("cloud-secret");
        assertTrue(encrypted.success);
        // The stored file must differ from the plain bytes, which shows it was written encrypted.
        assertFalse(java.util.Arrays.equals(IMAGE, readAll(new java.io.FileInputStream(encrypted.path))));

        APDecryptReq decrypt = new APDecryptReq();
        decrypt.sourceFilePath = encrypted.path;
        decrypt.destFilePath = new File(app.getFilesDir(), "plain.png").getPath();
        decrypt.fileKey = "file-key-1";
        final CountDownLatch done = new CountDownLatch(1);
        final APDecryptRsp[] result = new APDecryptRsp[1];
        service.decryptFile(decrypt, new APDecryptCallback() {
            @Override public void onDecryptFinish(APDecryptRsp rsp) {
                result[0] = rsp;
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // A result of 0 means success. The decrypted file must then match the original bytes.
        assertEquals(0, result[0].result);
        assertArrayEquals(IMAGE, readAll(new java.io.FileInputStream(decrypt.destFilePath)));

        // The request is reused with a business id that has no stored key, so the download must
        // fail with retCode 1.
        req.businessId = "biz-without-key";
        req.setCloudId("cloud-secret-2");
        files.put("/cloud-secret-2", IMAGE);
        assertEquals(1, service.downLoadSync(req, null, "ad").getRetCode());
    }

    /**
     * Joins the messages logged under the tag in List.toString form, for example "[a, b]", or "[]"
     * when there are none.
     */
    private static String logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList()).toString();
    }

    /**
     * Takes ownership of the stream and closes it. It reads 4096 bytes at a time until read
     * returns -1.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = input.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Records the callback names in order and keeps the last response. */
    private static class Events implements APFileDownCallback {
        /**
         * Callbacks may run on the service's threads, so the list is copy-on-write.
         */
        final List<String> names = new CopyOnWriteArrayList<>();
        /**
         * Counted down once, by whichever of finish or error comes first.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Volatile so that the response written on a callback thread is seen by the test thread.
         */
        volatile APFileDownloadRsp rsp;

        /**
         * Batch progress is ignored and never added to the recorded names.
         */
        @Override public void onDownloadBatchProgress(APMultimediaTaskModel t, int i, int n, long c, long total) { }
        @Override public void onDownloadError(APMultimediaTaskModel t, APFileDownloadRsp r) { end("error", r); }
        @Override public void onDownloadFinished(APMultimediaTaskModel t, APFileDownloadRsp r) { end("finish", r); }
        @Override public void onDownloadProgress(APMultimediaTaskModel t, int p, long c, long total) { names.add("progress"); }
        @Override public void onDownloadStart(APMultimediaTaskModel t) { names.add("start"); }

        /**
         * The response and name are stored before the latch opens, so a test released by await
         * sees both.
         */
        private void end(String name, APFileDownloadRsp r) {
            rsp = r;
            names.add(name);
            done.countDown();
        }
    }
}
