/*
 * Keeps one typed config value current. registerConfig reads the key once from the config service
 * and then subscribes to its changes. Every raw string goes through update, which parses it and
 * passes the result to the listener set with setConfigListener. Readers may call getConfig at any
 * time. Before registration, when there is no service, or after an empty or unparsable value,
 * getConfig returns the default.
 */
package com.alipay.xmedia.common.biz.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ConfigService;
import com.alipay.xmedia.common.biz.log.Logger;

/**
 * A typed config: the JSON value of its key in the framework's config service, parsed into the
 * default's class (a String config keeps the value as it is); the default while the key has no
 * value or a value that does not parse.
 */
public class ConfigRegister<T> {
    private static final String TAG = "ConfigRegister";
    private final String key;
    private final T defaultConfig;
    /**
     * Volatile so that a value written by update inside the change callback is seen by readers on
     * other threads.
     */
    private volatile T config;
    private volatile APMConfigRegisterListener<T> listener;

    public ConfigRegister(String key, T defaultConfig) {
        this.key = key;
        this.defaultConfig = defaultConfig;
        this.config = defaultConfig;
    }

    /**
     * Reads the key's value now and follows its changes.
     */
    public void registerConfig() {
        ConfigService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        if (service == null) {
            Logger.D(TAG, "no config service, " + key + " keeps its default");
            return;
        }
        // The key is read once before subscribing, so the config holds its current value even if
        // it never changes later; a listener set before this call is also told about this first
        // value.
        update(service.getConfig(key));
        // Every later change goes through the same update path; changedKey is not checked, because
        // the listener was added for this key.
        service.addConfigChangeListener(key, new ConfigService.ConfigChangeListener() {
            @Override
            public void onConfigChange(String changedKey, String value) {
                update(value);
            }
        });
    }

    public T getConfig() {
        return config;
    }

    public void setConfigListener(APMConfigRegisterListener<T> listener) {
        this.listener = listener;
    }

    private void update(String value) {
        config = parse(value);
        // The volatile field is copied into a local, so the null check and the call use the same
        // listener even if setConfigListener runs in between.
        APMConfigRegisterListener<T> configListener = listener;
        if (configListener != null) {
            configListener.onUpdateConfig(config);
        }
    }

    @SuppressWarnings("unchecked")
    private T parse(String value) {
        if (TextUtils.isEmpty(value)) {
            return defaultConfig;
        }
        // A String default means the raw value is the config itself; for example, a value abc is
        // returned unchanged and is not parsed as JSON.
        if (defaultConfig instanceof String) {
            return (T) value;
        }
        try {
            T parsed = (T) JSON.parseObject(value, defaultConfig.getClass());
            // A null parse result falls back to the default, so getConfig returns null only when
            // the default is null.
            return parsed == null ? defaultConfig : parsed;
        } catch (Exception e) {
            Logger.E(TAG, e, "parse " + key + " failed, the default is kept");
            return defaultConfig;
        }
    }
}
