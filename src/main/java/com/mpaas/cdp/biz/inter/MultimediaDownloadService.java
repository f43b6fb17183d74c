/*
 * Backs the download-service interface with FileDownloadUtils static helpers. These cover
 * URL-to-local-path caching, cached-file lookup by name prefix and a synchronous download that
 * returns a file path.
 */
package com.mpaas.cdp.biz.inter;

import com.mpaas.cdp.media.FileDownloadUtils;

public class MultimediaDownloadService implements IDownloadService {


    @Override
    public void putImageLocalPathCache(String url, String localPath) {
        FileDownloadUtils.savePath(url, localPath);
    }

    @Override
    public String getImageLocalPathCache(String url) {
        return FileDownloadUtils.getSavedPath(url);
    }

    @Override
    public String queryCacheFile(String fileNamePrefix) {
        return FileDownloadUtils.getCachedFilePath(fileNamePrefix);
    }

    @Override
    public String loadMediaSyncAsString(String url, String cacheFileNameTmp, String fileExt) {
        return FileDownloadUtils.downloadFilePath(url, cacheFileNameTmp, fileExt);
    }
}
