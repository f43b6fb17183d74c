// Stand-in for the mPaaS transport's download request: a url and the file it is saved to.
package com.alipay.mobile.common.transport.download;

public class DownloadRequest {
    private final String url;
    private final String path;

    public DownloadRequest(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }
}
