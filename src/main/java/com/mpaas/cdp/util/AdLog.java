/*
 * Static logging front that sends every level to the log API fetched from MCdpApi on each call.
 */
package com.mpaas.cdp.util;

import android.util.Log;

import com.mpaas.cdp.api.MCdpApi;

/**
 * The module's log, written through the host's log API under one tag.
 */
public class AdLog {
    public static final String TAG = "mcdp";

    public static void v(String msg) {
        MCdpApi.API.api().getMCdpLogApi().v(TAG, msg);
    }

    public static void d(String msg) {
        MCdpApi.API.api().getMCdpLogApi().d(TAG, msg);
    }

    public static void i(String msg) {
        MCdpApi.API.api().getMCdpLogApi().i(TAG, msg);
    }

    public static void w(String msg) {
        MCdpApi.API.api().getMCdpLogApi().w(TAG, msg);
    }

    public static void w(Throwable tr) {
        // warn receives the stack trace as its message string.
        MCdpApi.API.api().getMCdpLogApi().w(TAG, Log.getStackTraceString(tr));
    }

    public static void e(String msg) {
        MCdpApi.API.api().getMCdpLogApi().e(TAG, msg);
    }

    public static void e(Throwable tr) {
        // The throwable's toString becomes the message, and the throwable itself is passed along
        // too.
        MCdpApi.API.api().getMCdpLogApi().e(TAG, String.valueOf(tr), tr);
    }

    public static void e(String msg, Throwable tr) {
        MCdpApi.API.api().getMCdpLogApi().e(TAG, msg, tr);
    }
}
