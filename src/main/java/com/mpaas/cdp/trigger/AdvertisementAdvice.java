/*
 * Aspect advice that reacts when either of two base activity classes finishes onResume, by queuing
 * an ad check for the resumed activity on the ad executor. onExecutionAfter matches the point-cut
 * string exactly and schedules checkAndShowAd off the calling thread. checkAndShowAd looks up the
 * advertisement service from the micro-application context the first time, caches it in a field
 * and hands it the activity. The around, before and call hooks do nothing, and the around hooks
 * return null.
 */
package com.mpaas.cdp.trigger;

import android.app.Activity;
import android.util.Pair;

import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.biz.IBizInternalService;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.util.AdLog;

/**
 * 通过监听页面生命周期，触发广告的展现
 */
public class AdvertisementAdvice implements Advice {
    /**
     * Filled on first use by checkAndShowAd and reused afterwards; while the context has no such
     * service it stays null and is looked up again on each check.
     */
    public CdpAdvertisementService advertisementService;

    @Override
    public Pair<Boolean, Object> onExecutionAround(String pointCut, final Object thisPoint, Object[] args) {
        return null;
    }

    @Override
    public void onExecutionBefore(String pointCut, Object thisPoint, Object[] args) {

    }

    @Override
    public void onExecutionAfter(String point, final Object target, Object[] args) {

        // The point string must equal the registered point-cut exactly, and any other point is
        // ignored. The target is cast to Activity only inside the queued task, so a cast failure
        // happens on the executor thread and not here.
        if ("void com.alipay.mobile.framework.app.ui.BaseActivity.onResume()".equals(point)) {
            try {
                // An exception while submitting the task is logged as a warning and does not reach
                // the onResume caller.
                AdExecutorService.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        checkAndShowAd((Activity) target);
                    }
                });
            } catch (Exception e) {
                AdLog.w(e);
            }
        } else if ("void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onResume()".equals(point)) {
            try {
                AdExecutorService.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        checkAndShowAd((Activity) target);
                    }
                });
            } catch (Exception e) {
                AdLog.w(e);
            }
        }
    }

    private void checkAndShowAd(Activity topActivity) {
        if (advertisementService == null) {
            MicroApplicationContext applicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            advertisementService = applicationContext.getExtServiceByInterface(CdpAdvertisementService.class.getName());
        }

        if (advertisementService != null) {
            // Only a service that also implements IBizInternalService can show the ad; any other
            // implementation is just logged.
            if (advertisementService instanceof IBizInternalService) {
                ((IBizInternalService) advertisementService).checkAndShowAd(topActivity);
            } else {
                AdLog.i("addAdvertisement: advertisementService is ");
            }
        } else {
            AdLog.i("addAdvertisement: advertisementService==null");
        }
    }

    @Override
    public Pair<Boolean, Object> onCallAround(String pointCut, Object thisPoint, Object[] args) {
        return null;
    }

    @Override
    public void onCallBefore(String pointCut, Object thisPoint, Object[] args) {

    }

    @Override
    public void onCallAfter(String pointCut, Object thisPoint, Object[] args) {

    }
}
