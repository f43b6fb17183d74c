/*
 * Two jobs for the push module: toJson collects app and device facts into a JSON object, and show
 * posts a notification whose tap starts a service of this app with the given action and the
 * NotifierInfo. fromJson is the reverse step, used by NotifierInfo and MPaaSNcActivity to rebuild
 * the record from a payload. The posting side and AliPushRcvService share the EXTRA_INFO key.
 */
package com.alipay.pushsdk.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.alipay.pushsdk.content.AliPushRcvService;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device and app facts sent at registration, and the notifications the app posts itself.
 */
public class NotificationShower {
    public static final String CHANNEL_ID = "push";
    private final Context context;

    public NotificationShower(Context context) {
        this.context = context;
    }

    /**
     * On a failure, the object keeps the fields put so far; for example, missing package info
     * leaves only appId set.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("appId", context.getPackageName());
            json.put("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            json.put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("model", Build.MODEL);
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("sdkInt", Build.VERSION.SDK_INT);
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            LogUtil.e(e);
        }
        return json;
    }

    /**
     * optString turns every missing key into an empty string instead of throwing, so a payload of
     * {} yields a record of four empty strings.
     */
    public static NotifierInfo fromJson(JSONObject json) throws JSONException {
        NotifierInfo info = new NotifierInfo();
        info.msgId = json.optString("msgId");
        info.title = json.optString("title");
        info.content = json.optString("content");
        info.url = json.optString("url");
        return info;
    }

    /**
     * Posts the notification; a tap sends the given action, with the notification, to the app.
     */
    public void show(NotifierInfo info, String action) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only on Android 8 and later; creating the same id again is allowed and
        // keeps the user's existing settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The notification id is the hash of id, title and text joined together, so the same
        // message posted twice replaces itself, and a null part becomes "null" in the joined
        // string. The id is also the PendingIntent request code, which keeps the tap intents of
        // different notifications apart.
        int id = (info.msgId + info.title + info.content).hashCode();
        // The tap intent has an action and a package but no component, and no clicked extra, so
        // AliPushRcvService counts it as a tap only if the action is its SHOW_NOTIFICATION action.
        Intent tap = new Intent(action).setPackage(context.getPackageName()).putExtra(AliPushRcvService.EXTRA_INFO, info);
        // FLAG_UPDATE_CURRENT puts the newest NotifierInfo into an existing PendingIntent with the
        // same id; from Android 6, FLAG_IMMUTABLE stops other apps from filling in the intent.
        PendingIntent pending = PendingIntent.getService(context, id, tap,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        // An app with no icon falls back to a system chat icon, because a notification needs a
        // small icon.
        int icon = context.getApplicationInfo().icon;
        nm.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(info.title).setContentText(info.content)
                .setContentIntent(pending).setAutoCancel(true).build());
    }
}
