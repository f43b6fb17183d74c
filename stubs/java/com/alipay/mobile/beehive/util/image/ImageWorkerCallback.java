// Stand-in for the beehive kit's ImageWorkerCallback: the stages of one image load.
package com.alipay.mobile.beehive.util.image;

import android.graphics.drawable.BitmapDrawable;

public interface ImageWorkerCallback {
    void onStart(String url);

    void onProgress(String url, double progress);

    void onSuccess(String url, BitmapDrawable drawable);

    void onFailure(String url, int code, String msg);

    void onCancel(String url);
}
