// Stand-in for the mPaaS framework's config service: answers config keys from the app's settings (SharedPreferences "config_service") and tells a key's listeners when its value there changes.
package com.alipay.mobile.framework.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigService {
    public interface ConfigChangeListener {
        void onConfigChange(String key, String value);
    }

    private final SharedPreferences settings;
    private final Map<String, List<ConfigChangeListener>> listeners = new ConcurrentHashMap<>();
    private final SharedPreferences.OnSharedPreferenceChangeListener watcher = (prefs, key) -> {
        List<ConfigChangeListener> keyListeners = key == null ? null : listeners.get(key);
        if (keyListeners != null) {
            String value = prefs.getString(key, null);
            for (ConfigChangeListener l : keyListeners) l.onConfigChange(key, value);
        }
    };

    public ConfigService(Context context) {
        settings = context.getSharedPreferences("config_service", Context.MODE_PRIVATE);
        settings.registerOnSharedPreferenceChangeListener(watcher);
    }

    /**
     * Reads only the local settings file, unlike mPaaS, whose ConfigService answers with switch
     * values delivered from its server.
     */
    public String getConfig(String key) {
        return settings.getString(key, null);
    }

    public void addConfigChangeListener(String key, ConfigChangeListener listener) {
        listeners.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(listener);
    }
}
