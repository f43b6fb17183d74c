/*
 * Abstract base for push tracking jobs: subclasses put their work in doTrack(), and callers run it
 * through trackIfAllowed(), which runs it only when isAllowed() is true. isAllowed() needs an
 * active network that NetworkUtil reports as connected, and then a positive PushSettingChecker
 * result. The constructor takes the Android context from the PushContext and binds
 * ConnectionManager to its settings, so every new task binds again. describeTrigger is a static
 * helper that turns a trigger code string into a readable label for logs.
 */
package com.alipay.pushsdk.push.track;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alipay.pushsdk.push.PushContext;
import com.alipay.pushsdk.push.PushSettingChecker;
import com.alipay.pushsdk.push.connection.ConnectionManager;
import com.alipay.pushsdk.util.NetworkUtil;
import com.alipay.pushsdk.util.log.LogUtil;

/**
 * PushTrack抽象类
 */
public abstract class PushTrackTask {

    /**
     * Taken from pushContext in the constructor; used for system services and for the push setting
     * check.
     */
    public Context context;
    public String trackData;
    /**
     * Only read here in log lines; this class never sets it.
     */
    public String trackName;
    public PushContext pushContext;

    public PushTrackTask(PushContext pushContext) {
        this.pushContext = pushContext;
        this.context = pushContext.getContext();
        // Runs on every construction, binding ConnectionManager to the context's current settings.
        ConnectionManager.bind(this.pushContext.getSettings());
    }

    /**
     * Known codes map to a label with the code appended, e.g. "14" gives "TRIGER_SERVICE_NETSTATE
     * 14 "; an unknown code such as "99" gives "TRIGER UNKNOW:99 ", and null or empty input
     * returns null. Codes 17 and 18 share the same label name and differ only in the number.
     */
    public static String describeTrigger(String trigger) {
        String buffer = null;
        if (!TextUtils.isEmpty(trigger)) {
            if ("0".equals(trigger)) {
                buffer = "TRIGER_SERVICE_OPEN 0 ";
            } else if ("1".equals(trigger)) {
                buffer = "TRIGER_SERVICE_SETUSER 1 ";
            } else if ("2".equals(trigger)) {
                buffer = "TRIGER_SERVICE_SETTING 2 ";
            } else if ("3".equals(trigger)) {
                buffer = "TRIGER_SERVICE_DELUSER 3 ";

            } else if ("10".equals(trigger)) {
                buffer = "TRIGER_SERVICE_RESTART 10 ";
            } else if ("11".equals(trigger)) {
                buffer = "TRIGER_SERVICE_BOOT 11 ";
            } else if ("12".equals(trigger)) {
                buffer = "TRIGER_SERVICE_POWER 12 ";
            } else if ("13".equals(trigger)) {
                buffer = "TRIGER_SERVICE_PRESENT 13 ";
            } else if ("14".equals(trigger)) {
                buffer = "TRIGER_SERVICE_NETSTATE 14 ";
            } else if ("15".equals(trigger)) {
                buffer = "TRIGER_SERVICE_SCREEN 15 ";
            } else if ("16".equals(trigger)) {
                buffer = "TRIGER_SERVICE_SELFCHECK 16 ";
            } else if ("17".equals(trigger)) {
                buffer = "TRIGER_SERVICE_PROTECT 17 ";
            } else if ("18".equals(trigger)) {
                buffer = "TRIGER_SERVICE_PROTECT 18 ";
            } else {
                buffer = "TRIGER UNKNOW:" + trigger + " ";
            }
        } else {
            buffer = null;
        }

        return buffer;
    }

    /**
     * 检测push开关是否关闭
     */
    private boolean checkPushSetting() {
        // A new checker is built on each call, so the setting is read fresh every time isAllowed
        // has network.
        return new PushSettingChecker(this.context).check();
    }

    public final void setTrackData(String trackData) {
        this.trackData = trackData;
    }

    /**
     * PushTrack预处理，满足条件执行doTrack()
     */
    public final void trackIfAllowed() {
        // When not allowed, doTrack is skipped entirely; nothing here retries it later.
        if (isAllowed()) {
            doTrack();
            LogUtil.d("pushtrack:" + this.trackName + " done");
        } else {
            LogUtil.d("no net or push setting close wont execute pushtrack:" + this.trackName + " done");
        }
    }

    /**
     * 判断是否允许PushTrack
     * 要求1.网络开启 
     * 2.push开关开启
     */
    public boolean isAllowed() {
        boolean settingState = false;
        boolean networkState = isNetworkAvailable();
        boolean checkState = false;
        // Without network the push setting is not checked and the result is false; settingState is
        // only logged, and in this case is logged as true.
        if (!networkState) {
            settingState = true;
            checkState = false;
        } else {
            checkState = checkPushSetting();
            settingState = checkState;
        }

        LogUtil.d("networkState:" + networkState + " settingState:" + settingState + " checkState is " + checkState);
        return checkState;
    }

    /**
     * 检测网络开关是否可用
     */
    public final boolean isNetworkAvailable() {
        boolean net = false;
        boolean conn = false;
        ConnectivityManager connectivity = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which gives false.
        if (info != null) {
            // The return value comes from NetworkUtil; info.isConnected() is only logged and does
            // not affect the result.
            net = NetworkUtil.isNetworkConnected(this.context);
            conn = info.isConnected();
            LogUtil.d("Network_Type=" + info.getTypeName() + ", Network_State = " + info.getState() + ", net=" + net + ", isconnected=" + conn);
        } else {
            return conn;
        }

        return net;
    }

    /**
     * @return the trackData
     */
    public final String getTrackData() {
        return this.trackData;
    }

    /**
     * Holds the actual tracking work; trackIfAllowed calls it only after both checks pass.
     */
    public abstract void doTrack();
}
