/*
 * Chooses the download service behind image path caching, cache-file lookup and synchronous media
 * loading. The choice rests on a flag read from the down-file API each time create() runs.
 */
package com.mpaas.cdp.biz.inter;

import com.mpaas.cdp.api.MCdpApi;

public class IDownloadServiceCreator {


    public static IDownloadService create() {
        // The flag is read anew on every call, so services created at different moments can be of
        // different kinds if the flag changes in between.
        boolean enableAlipayMultimedia = MCdpApi.API.api().getMCdpDownFileApi().isEnableAlipayMultimedia();
        if (enableAlipayMultimedia) {
            return new MultimediaDownloadService();
        }
        return new ExtraDownloadService();
    }

    /**
     * Forwards each of its four calls unchanged to the down-file API, which is looked up from
     * MCdpApi again on every call.
     */
    public static class ExtraDownloadService implements IDownloadService {


        @Override
        public void putImageLocalPathCache(String url, String localPath) {
            MCdpApi.API.api().getMCdpDownFileApi().putImageLocalPathCache(url, localPath);
        }

        @Override
        public String getImageLocalPathCache(String url) {
            return MCdpApi.API.api().getMCdpDownFileApi().getImageLocalPathCache(url);
        }

        @Override
        public String queryCacheFile(String fileNamePrefix) {
            return MCdpApi.API.api().getMCdpDownFileApi().queryCacheFile(fileNamePrefix);
        }

        @Override
        public String loadMediaSyncAsString(String url, String cacheFileNameTmp, String fileExt) {
            return MCdpApi.API.api().getMCdpDownFileApi().loadMediaSyncAsString(url, cacheFileNameTmp, fileExt);
        }
    }


}
