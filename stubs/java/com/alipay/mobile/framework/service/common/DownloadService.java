// Stand-in for the mPaaS framework's DownloadService: fetches a request's url into its file on a worker thread.
package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.common.transport.download.DownloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DownloadService {
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /** The future's value is the saved file; it fails on an http error. */
    public Future<File> addDownload(final DownloadRequest request) {
        return executor.submit(() -> {
            HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            File file = new File(request.getPath());
            file.getAbsoluteFile().getParentFile().mkdirs();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return file;
            } finally {
                conn.disconnect();
            }
        });
    }
}
