// Stand-in for the framework's dynamic-release callback: the steps of a bundle request, each doing nothing unless overridden.
package com.alipay.android.phone.mobilecommon.dynamicrelease.callback;

public class DynamicReleaseCallback {
    public void onPreExecute() {
    }

    public void onFinish() {
    }

    public void onFailed(int code, String msg) {
    }
}
