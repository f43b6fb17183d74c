/*
 * Runs the downloads inside taskRun, each through FileService.INS.downLoadSync with the shared
 * callback and the "offline" tag, so the thread running the task blocks until all of them finish.
 */
package com.alipay.xmedia.alipayadapter.transfer;

import android.content.Context;

import com.alipay.xmedia.transfer.biz.FileService;
import com.alipay.xmedia.transfer.biz.task.FileMMTask;
import com.alipay.xmedia.transferapi.APMFileDownCallback;
import com.alipay.xmedia.transferapi.data.APMFileDownloadRsp;
import com.alipay.xmedia.transferapi.data.APMFileReq;

import java.io.IOException;
import java.util.List;

/**
 * Downloads the requests one after another on the calling thread. A failed download throws, with
 * the engine's message; otherwise the last response is returned.
 */
public class OfflineDownloadTask extends FileMMTask<APMFileDownloadRsp> {
    private final List<APMFileReq> reqs;
    private final APMFileDownCallback callback;

    public OfflineDownloadTask(Context context, List<APMFileReq> reqs, APMFileDownCallback callback) {
        this.reqs = reqs;
        this.callback = callback;
    }

    @Override
    public APMFileDownloadRsp taskRun() throws Exception {
        APMFileDownloadRsp rsp = null;
        for (APMFileReq req : reqs) {
            rsp = FileService.INS.downLoadSync(req, callback, "offline");
            // The first non-zero return code stops the loop; later requests are never attempted,
            // and earlier downloads stay as they are.
            if (rsp.getRetCode() != 0) {
                throw new IOException(rsp.getMsg());
            }
        }
        // With an empty list nothing is downloaded and null is returned.
        return rsp;
    }
}
