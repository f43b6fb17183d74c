/*
 * A serializable notification record that travels as an intent extra to AliPushRcvService; create
 * fills it from a Xiaomi message's content through NotificationShower.fromJson.
 */
package com.alipay.pushsdk.data;

import android.text.TextUtils;

import com.alipay.pushsdk.util.NotificationShower;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A push notification: its id, title, text and the target a tap opens (a URL; none opens the app).
 */
public class NotifierInfo implements Serializable {
    public String msgId;
    public String title;
    public String content;
    public String url;

    /**
     * From a Xiaomi message whose content is the push payload JSON; content that is not JSON
     * becomes the text.
     */
    public static NotifierInfo create(MiPushMessage message, boolean selfShow) {
        String payload = message.getContent();
        NotifierInfo info;
        try {
            // Null or empty content is parsed as {}, which gives a record with all four fields as
            // empty strings.
            info = NotificationShower.fromJson(new JSONObject(TextUtils.isEmpty(payload) ? "{}" : payload));
        } catch (JSONException e) {
            // For content that is not JSON, id, title and url stay null, so a tap opens the app.
            info = new NotifierInfo();
            info.content = payload;
        }
        return info;
    }
}
