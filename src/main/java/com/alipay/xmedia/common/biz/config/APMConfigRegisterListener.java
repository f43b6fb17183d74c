/*
 * Callback interface; ConfigRegister calls it with each newly parsed config value.
 */
package com.alipay.xmedia.common.biz.config;

/**
 * Hears each new value of a registered config.
 */
public interface APMConfigRegisterListener<T> {
    void onUpdateConfig(T config);
}
