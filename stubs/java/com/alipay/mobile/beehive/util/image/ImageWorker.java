// Stand-in for the beehive kit's ImageWorker: loads a local path, or a url or cloud id through the file service,
// off the UI thread, into a BitmapDrawable that fits the size asked.
package com.alipay.mobile.beehive.util.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageWorker {
    private final Activity activity;

    public ImageWorker(Activity activity) {
        this.activity = activity;
    }

    public void loadImage(final String url, final ImageWorkerCallback callback, final int width, final int height) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onStart(url);
                String path = new File(url).isFile() ? url : download(url);
                Bitmap bitmap = null;
                try {
                    bitmap = path == null ? null : BitmapFactory.decodeStream(new FileInputStream(path));
                } catch (IOException ignored) {
                }
                if (bitmap == null) {
                    callback.onFailure(url, 1, "no image at " + url);
                    return;
                }
                float scale = Math.min(1f, Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight()));
                if (scale < 1f) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                            Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                }
                callback.onSuccess(url, new BitmapDrawable(activity.getResources(), bitmap));
            }
        }, "ImageWorker").start();
    }

    private static String download(String key) {
        MultimediaFileService fileService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaFileService.class.getName());
        if (fileService == null) {
            return null;
        }
        APFileReq req = new APFileReq();
        req.setCloudId(key);
        APFileDownloadRsp rsp = fileService.downLoadSync(req, null, "ImageWorker");
        return rsp != null && rsp.getRetCode() == 0 && rsp.getFileReq() != null ? rsp.getFileReq().getSavePath() : null;
    }
}
