// Stand-in for the H5 container's H5Service: creates WebView pages, keeps the plug-ins by scope, hands JSAPI calls
// to the service plug-ins and page events to the page plug-ins, and broadcasts a page's render success.
package com.alipay.mobile.h5container.service;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5UcReadyCallBack;
import com.alipay.mobile.nebula.config.H5PluginConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class H5Service {
    private static class Entry {
        final H5Plugin plugin;
        final H5EventFilter filter = new H5EventFilter();

        Entry(H5Plugin plugin) {
            this.plugin = plugin;
            plugin.onPrepare(filter);
        }
    }

    private final List<Entry> servicePlugins = new CopyOnWriteArrayList<>();
    private final List<Entry> pagePlugins = new CopyOnWriteArrayList<>();

    public H5Page createPage(Activity activity, H5Bundle bundle) {
        return new H5Page(activity, bundle.getParams(), this);
    }

    /** The web core here is the platform WebView, ready at once. */
    public void ucIsReady(H5UcReadyCallBack callBack) {
        callBack.usIsReady(true);
    }

    public boolean addPluginConfig(H5PluginConfig config) {
        try {
            H5Plugin plugin = (H5Plugin) Class.forName(config.className).getDeclaredConstructor().newInstance();
            ("page".equals(config.scope) ? pagePlugins : servicePlugins).add(new Entry(plugin));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The JSAPI bridge: a page's call goes to the service plug-ins that take its action, until one handles it. */
    public boolean sendEvent(H5Event event, H5BridgeContext bridgeContext) {
        for (Entry entry : servicePlugins) {
            if (entry.filter.hasAction(event.getAction())
                    && (entry.plugin.interceptEvent(event, bridgeContext) || entry.plugin.handleEvent(event, bridgeContext))) {
                return true;
            }
        }
        return false;
    }

    /** A page's lifecycle event (h5PageFinished, h5PageResume, h5PageError) to the page plug-ins. */
    public void sendPageEvent(String action, H5Page page) {
        H5Event event = new H5Event(action, null, page);
        for (Entry entry : pagePlugins) {
            if (entry.filter.hasAction(action) && !entry.plugin.interceptEvent(event, null)) {
                entry.plugin.handleEvent(event, null);
            }
        }
        if ("h5PageFinished".equals(action)) {
            Intent intent = new Intent("NEBULANOTIFY_CDPWebViewRenderSuccess").putExtra("url", page.getUrl())
                    .putExtra("appid", page.getParams().getString("appId"))
                    .putExtra("cdpPageToken", page.getParams().getString("cdpPageToken"));
            LocalBroadcastManager.getInstance(page.getContentView().getContext()).sendBroadcast(intent);
        }
    }
}
