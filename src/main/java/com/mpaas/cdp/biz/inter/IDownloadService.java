/*
 * Module-side file hooks: keep an image url's local path, look up a cached file, and load a url as
 * text.
 */
package com.mpaas.cdp.biz.inter;

public interface IDownloadService {

    void putImageLocalPathCache(String imageUrl, String localFilePath);

    String getImageLocalPathCache(String imageUrl);

    String queryCacheFile(String url);

    String loadMediaSyncAsString(String url, String cacheFileName, String fileExt);
}
