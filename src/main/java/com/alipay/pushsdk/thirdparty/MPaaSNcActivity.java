/*
 * An invisible relay activity: it parses the payload extra into a NotifierInfo, starts
 * AliPushRcvService with clicked set to true, and then finishes at once.
 */
package com.alipay.pushsdk.thirdparty;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.pushsdk.content.AliPushRcvService;
import com.alipay.pushsdk.util.NotificationShower;
import com.alipay.pushsdk.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opened by a tap on a maker's notification; its extra "vivo_push_msg_key" carries the push
 * payload JSON, handed to AliPushRcvService as a tap. Shows nothing itself.
 */
public class MPaaSNcActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String payload = getIntent().getStringExtra("vivo_push_msg_key");
        // A missing or empty extra opens nothing; payload that is not JSON is logged and also
        // opens nothing.
        if (!TextUtils.isEmpty(payload)) {
            try {
                AliPushRcvService.startAliPushServiceReceived(this, NotificationShower.fromJson(new JSONObject(payload)), true);
            } catch (JSONException e) {
                LogUtil.e(e);
            }
        }
        // finish is reached on every path, so the activity never stays on screen.
        finish();
    }
}
