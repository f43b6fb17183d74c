// Stand-in for the OPPO push SDK's PushAdapter: a PushCallback that ignores every answer.
package com.heytap.mcssdk.callback;

public class PushAdapter implements PushCallback {
    @Override
    public void onRegister(int errorCode, String registerID) {
    }

    @Override
    public void onUnRegister(int errorCode) {
    }

    @Override
    public void onGetPushStatus(int code, int status) {
    }

    @Override
    public void onSetPushTime(int code, String result) {
    }

    @Override
    public void onGetNotificationStatus(int code, int status) {
    }
}
