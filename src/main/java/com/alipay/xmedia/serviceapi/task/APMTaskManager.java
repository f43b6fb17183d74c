package com.alipay.xmedia.serviceapi.task;

/**
 * The media task manager, registered by the optional task module.
 */
public interface APMTaskManager {
}
