/*
 * Holds the per-process push state that the services share: the application context, the start
 * trigger, a sent flag and the gateway address. getSender hands back the ConnectionManager for
 * that address.
 */
package com.alipay.pushsdk.push;

import android.content.Context;

import com.alipay.pushsdk.push.connection.ConnectionManager;
import com.alipay.pushsdk.util.ResourceUtil;

/**
 * The push state of this process: the app context, the trigger of this start, whether the
 * registration was sent, and the gateway settings the sender connects to.
 */
public class PushContext {
    public Context context;
    private final String trigger;
    private final String settings;
    /**
     * volatile, so a markSent on one thread is seen by isRegistered on another; the flag only ever
     * goes from false to true.
     */
    private volatile boolean sent;

    /**
     * The gateway address comes from the system property "push.gateway", else the string
     * resource "push_gateway".
     */
    public PushContext(Context context, String trigger) {
        // Keeping the application context means this object never holds an activity or a service
        // alive.
        this.context = context.getApplicationContext();
        this.trigger = trigger;
        // The system property wins when it is set. Otherwise the named resource is used, and
        // ResourceUtil yields an empty value when that resource is missing.
        this.settings = System.getProperty("push.gateway", ResourceUtil.getString(context, "push_gateway"));
    }

    public Context getContext() {
        return context;
    }

    public String getTrigger() {
        return trigger;
    }

    public boolean isRegistered() {
        return sent;
    }

    public void markSent() {
        sent = true;
    }

    public String getSettings() {
        return settings;
    }

    /**
     * Every call goes through ConnectionManager.bind, so it returns the shared connection for as
     * long as the address matches.
     */
    public ConnectionManager getSender() {
        return ConnectionManager.bind(settings);
    }
}
