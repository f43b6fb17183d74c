/*
 * Host file hooks for the ad module: load a resource as text, look up cached files, and keep the
 * local path of an image url.
 */
package com.mpaas.cdp.api;

public interface IMCdpDownFileApi {

    String loadMediaSyncAsString(String resId, String productId, String productVersion);

    String queryCacheFile(String url);

    boolean isEnableAlipayMultimedia();

    void putImageLocalPathCache(String imageUrl, String localFilePath);

    String getImageLocalPathCache(String imageUrl);
}
