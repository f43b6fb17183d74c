/*
 * Forwards download requests to the host framework's DownloadService, which it resolves again on
 * every call. It is exposed as the enum constant INS so it can be registered as an APMDownloader.
 */
package com.alipay.xmedia.alipayadapter.transfer;

import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.DownloadService;
import com.alipay.xmedia.serviceapi.download.APMDownloader;

import java.util.concurrent.Future;

public enum AlipayDownloader implements APMDownloader<DownloadRequest> {
    INS;

    @Override
    public final Future<?> addDownload(DownloadRequest request) {
        DownloadService downloadService = getDownloadService();
        // A null here means the launcher agent, its context or the service lookup was unavailable;
        // this is reported as an unchecked exception.
        if (downloadService == null) {
            throw new RuntimeException("DownloadService can not be null");
        }
        return downloadService.addDownload(request);
    }

    /**
     * Returns null if any step of the chain yields null: the agent, its MicroApplicationContext,
     * or the lookup by interface class name.
     */
    public static DownloadService getDownloadService() {
        LauncherApplicationAgent launcherApplicationAgent = LauncherApplicationAgent.getInstance();
        if (launcherApplicationAgent == null) {
            return null;
        }
        MicroApplicationContext applicationContext = launcherApplicationAgent.getMicroApplicationContext();
        if (applicationContext == null) {
            return null;
        }
        return (DownloadService) applicationContext.
                findServiceByInterface(DownloadService.class.getName());
    }
}
