// Stand-in for the OPPO push SDK's PushCallback: the answers of the OPPO push service.
package com.heytap.mcssdk.callback;

public interface PushCallback {
    void onRegister(int errorCode, String registerID);

    void onUnRegister(int errorCode);

    void onGetPushStatus(int code, int status);

    void onSetPushTime(int code, String result);

    void onGetNotificationStatus(int code, int status);
}
