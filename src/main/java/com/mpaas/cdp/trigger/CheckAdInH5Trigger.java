/*
 * Entry point for H5 pages. check reads the page's root view, its hosting activity and the
 * optional CDP_H5_PARAM start parameter on the caller's thread. It then passes them with the URL
 * to the advertisement service on a concurrent executor task. A null page or an empty URL only
 * logs a warning.
 */
package com.mpaas.cdp.trigger;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.h5container.api.H5Page;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.util.AdLog;
import com.mpaas.cdp.util.MicroServiceUtil;

/**
 * 在H5页面中检查并展示广告
 */
public class CheckAdInH5Trigger {

    public static void check(final H5Page h5Page, final String url) {
        if (h5Page != null && !TextUtils.isEmpty(url)) {
            try {
                // Root view and context are read before the task is queued. The page context's
                // inner context is cast to Activity, and any failure here, a cast failure
                // included, is caught and logged below.
                final ViewGroup viewGroup = (ViewGroup) h5Page.getRootView();
                final Activity activity = (Activity) h5Page.getContext().getContext();
                String h5ParamValue = null;
                // Left null when the page has no params or the parameter is empty, so the service
                // receives null rather than an empty string.
                if (h5Page.getParams() != null && StringUtils.isNotEmpty((h5Page.getParams().getString("CDP_H5_PARAM")))) {
                    h5ParamValue = h5Page.getParams().getString("CDP_H5_PARAM");
                    AdLog.d("find h5Param:" + h5ParamValue);
                }
                final String h5Param = h5ParamValue;
                AdExecutorService.getInstance().executeConcurrentTask(new Runnable() {
                    @Override
                    public void run() {
                        // The service is resolved inside the task on every call; when it is
                        // missing, the check only logs a warning.
                        CdpAdvertisementService advertisementService = MicroServiceUtil.getExtServiceByInterface(CdpAdvertisementService.class);
                        if (advertisementService != null) {
                            advertisementService.checkAndShowAdInH5(activity, viewGroup, url, h5Param);
                        } else {
                            AdLog.w("advertisementService == null");
                        }
                    }
                });

            } catch (Exception e) {
                AdLog.e("CheckAdInH5Trigger", e);
            }
        } else {
            AdLog.w("CheckAdInH5Trigger.check param == null");
        }
    }

}
