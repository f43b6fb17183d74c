// Stand-in for the H5 container's H5PluginConfig: a plug-in class, its scope ("service" or "page") and its events.
package com.alipay.mobile.nebula.config;

import java.util.Arrays;
import java.util.List;

public class H5PluginConfig {
    public String bundleName;
    public String className;
    public String scope;
    public boolean lazyInit;
    public List<String> events;

    /** Events separated by "|". */
    public void setEvents(String events) {
        this.events = Arrays.asList(events.split("\\|"));
    }
}
