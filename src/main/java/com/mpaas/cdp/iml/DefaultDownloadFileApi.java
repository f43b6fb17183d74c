/*
 * Implements the download-file interface without doing any work. The load and lookup methods
 * return null, the cache-put method does nothing, and the multimedia flag returns true. No state
 * is kept, so a path passed to putImageLocalPathCache cannot be read back by
 * getImageLocalPathCache.
 */
package com.mpaas.cdp.iml;

import com.mpaas.cdp.api.IMCdpDownFileApi;

/**
 * 下载文件能力接口默认实现
 */
public class DefaultDownloadFileApi implements IMCdpDownFileApi {


    public DefaultDownloadFileApi() {

    }

    @Override
    public String loadMediaSyncAsString(String resId, String productId,
                                        String productVersion) {

        return null;
    }

    @Override
    public String queryCacheFile(String url) {
        return null;
    }

    @Override
    public boolean isEnableAlipayMultimedia() {
        return true;
    }

    @Override
    public void putImageLocalPathCache(String imageUrl, String localFilePath) {

    }

    @Override
    public String getImageLocalPathCache(String imageUrl) {
        return null;
    }
}
