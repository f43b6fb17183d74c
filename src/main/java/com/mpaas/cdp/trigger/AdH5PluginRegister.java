/*
 * Registers the two ad H5 plugins with the H5 container: AdH5Plugin at service scope for the ad
 * bridge actions and AdViewH5Plugin at page scope for page lifecycle events. Both are created
 * eagerly, with lazyInit false, and each takes its events as one pipe-separated string.
 * Registration is skipped when the H5Service lookup returns null, though the finish log is written
 * either way.
 */
package com.mpaas.cdp.trigger;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.mpaas.cdp.util.AdLog;

public class AdH5PluginRegister {

    public static void registerH5Plugin() {
        H5PluginConfig pluginConfig = new H5PluginConfig();
        pluginConfig.bundleName = "android-phone-wallet-advertisement";
        // The class is named only by this string, so renaming or moving the plugin class needs
        // this value changed too.
        pluginConfig.className = "com.mpaas.cdp.trigger.AdH5Plugin";
        pluginConfig.scope = "service";
        pluginConfig.lazyInit = false;
        pluginConfig.setEvents("getCdpSpaceInfo|getCdpSpaceInfos|cdpFeedback|cdpUpdateView|cdpRemoveView");

        H5PluginConfig pluginConfigView = new H5PluginConfig();
        pluginConfigView.bundleName = "android-phone-wallet-advertisement";
        pluginConfigView.className = "com.mpaas.cdp.trigger.AdViewH5Plugin";
        pluginConfigView.scope = "page";
        pluginConfigView.lazyInit = false;
        pluginConfigView.setEvents("h5PageFinished|h5PageResume");

        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(H5Service.class.getName());

        if (null != h5Service) {
            h5Service.addPluginConfig(pluginConfig);
            h5Service.addPluginConfig(pluginConfigView);
        }
        AdLog.d("registerH5lugin finished" + h5Service);
    }
}
