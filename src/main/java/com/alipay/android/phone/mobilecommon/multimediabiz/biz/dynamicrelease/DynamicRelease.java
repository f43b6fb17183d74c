/*
 * Makes sure the "xmedia-dynamic-refract" bundle is present through the dynamic release service,
 * and reports whether it exists. A presence check first calls checkBundle, which holds the class
 * lock while downloadBundle decides whether to request the bundle. The callbacks of each request
 * raise and clear the shared downloading flag, so no new request starts while it is set.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.dynamicrelease;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseApi;
import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.AppUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.Logger;

public class DynamicRelease {

    public static final Logger logger = Logger.getLogger("MultimediaDynamicRelease");

    public static Logger getLogger() {
        return logger;
    }

    /**
     * Written by the request callbacks and read by downloadBundle outside any lock, hence
     * volatile.
     */
    public static volatile boolean downloading = false;

    public static boolean setDownloading(boolean downloading) {
        DynamicRelease.downloading = downloading;
        return downloading;
    }

    /**
     * Presence is read again after checkBundle, so this can still return false right after a
     * request is made.
     */
    public static boolean existDynamicRefractBundle() {
        checkBundle();
        return isRefractBundleExist();
    }

    public static void checkBundle() {
        synchronized (DynamicRelease.class) {
            downloadBundle();
        }
    }

    /**
     * Each early return is logged: refract switch off, then a request running, then bundle already
     * present.
     */
    public static void downloadBundle() {
        if (!AppUtils.isRefractTransferSwitchOn()) {
            logger.d("downloadBundle>refractSwitch off");
            return;
        }
        if (downloading) {
            logger.d("downloadBundle>mDownloading = " + downloading);
            return;
        }
        if (isRefractBundleExist()) {
            logger.d("downloadBundle>exist bundle ");
            return;
        }
        logger.d("start downloadBundle");
        DynamicReleaseApi.getInstance(AppUtils.getApplicationContext()).requireBundle("xmedia-dynamic-refract", new DynamicReleaseCallback() {
            @Override
            public final void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                getLogger().d("downloadBundle>onFailed code=" + code + ",msg=" + msg);
                // Clearing the flag on failure lets a later call request the bundle again.
                setDownloading(false);
            }

            @Override
            public final void onFinish() {
                super.onFinish();
                getLogger().d("downloadBundle>Finished");
                setDownloading(false);
            }

            @Override
            public final void onPreExecute() {
                super.onPreExecute();
                getLogger().d("downloadBundle>onPreExecute");
                // Raised only when the service begins the request, not before requireBundle is
                // called.
                setDownloading(true);
            }
        });
    }

    public static boolean isRefractBundleExist() {
        return DynamicReleaseApi.getInstance(AppUtils.getApplicationContext()).isBundleExist("xmedia-dynamic-refract");
    }

}
