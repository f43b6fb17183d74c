/*
 * Watches H5 page lifecycle events and starts ad checks for the page. The work happens in
 * interceptEvent, which returns false every time so the event continues on, while handleEvent does
 * nothing. Finished pages go to both CheckAdInH5Trigger and DelayShowWebViewTrigger, resumed pages
 * only to the check, and error pages only to the delayed-show trigger.
 */
package com.mpaas.cdp.trigger;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.mpaas.cdp.util.AdLog;

public class AdViewH5Plugin implements H5Plugin {

    /**
     * Returns null when the event target is not an H5Page, including a null target, since
     * instanceof is false for null.
     */
    public static String getPageUrl(H5Event event) {
        String url = null;
        H5CoreNode h5CoreNode = event.getTarget();
        if (h5CoreNode instanceof H5Page) {
            H5Page h5Page = (H5Page) h5CoreNode;
            url = h5Page.getUrl();
        }
        return url;
    }

    public static H5Page getH5Page(H5Event event) {
        H5CoreNode h5CoreNode = event.getTarget();
        if (h5CoreNode instanceof H5Page) {
            return (H5Page) h5CoreNode;
        }
        return null;
    }

    /**
     * H5页面生命周期事件回调
     *
     * @param event
     * @param bridgeContext
     * @return 始终返回false，不拦截事件
     */
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        if (event == null || event.getAction() == null) {
            return false;
        }

        String action = event.getAction();
        // Either helper may yield null, and that null page or url is passed to the triggers
        // unchanged.
        H5Page h5Page = getH5Page(event);
        String url = getPageUrl(event);

        AdLog.d("h5page action:" + action + " url:" + url);

        if ("h5PageFinished".equals(action)) {
            CheckAdInH5Trigger.check(h5Page, url);
            DelayShowWebViewTrigger.postNotify(action, h5Page, url);
        } else if ("h5PageResume".equals(action)) {
            CheckAdInH5Trigger.check(h5Page, url);
        } else if("h5PageError".equals(action)) {
            DelayShowWebViewTrigger.postNotify(action, h5Page, url);
        }

        return false;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        // h5PageError is subscribed here alongside the two lifecycle events, so the error branch
        // above can receive it.
        filter.addAction("h5PageFinished");
        filter.addAction("h5PageResume");
        filter.addAction("h5PageError");
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        return false;
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onInitialize(H5CoreNode parent) {
    }

}
