/*
 * A service that reacts to a tapped notification. It reads the NotifierInfo from the intent, opens
 * its URL or the app's launch activity, and then reports the click to the push gateway. The intent
 * arrives either through startService (onStartCommand) or, when a background start is refused,
 * through bindService (onBind); both paths run the same handle method. The click report goes
 * through a PushTrackTask whose doTrack sends one message on the track channel through the
 * PushContext's sender.
 */
package com.alipay.pushsdk.content;

import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.push.PushContext;
import com.alipay.pushsdk.push.message.PushMessage;
import com.alipay.pushsdk.push.message.PushMessageImpl;
import com.alipay.pushsdk.push.track.PushTrackTask;
import com.alipay.pushsdk.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles a tapped push notification: opens its target (its URL, else the app) and sends a click
 * track report. Taps come from startAliPushServiceReceived or, for the notifications the app
 * posts itself, with the "&lt;package&gt;.push.action.SHOW_NOTIFICATION" action.
 */
public class AliPushRcvService extends Service {
    public static final String TAG = LogUtil.makeLogTag("AliPushRcvService");
    /**
     * These extra keys are shared with NotificationShower, which puts EXTRA_INFO on the intent
     * behind each notification it posts.
     */
    public static final String EXTRA_INFO = "notifier_info";
    public static final String EXTRA_CLICKED = "clicked";

    /**
     * Builds an explicit intent to this service and starts it through OreoServiceUnlimited, so a
     * start from the background falls back to binding.
     */
    public static void startAliPushServiceReceived(Context context, NotifierInfo info, boolean clicked) {
        Intent intent = new Intent(context, AliPushRcvService.class);
        intent.putExtra(EXTRA_INFO, info);
        intent.putExtra(EXTRA_CLICKED, clicked);
        OreoServiceUnlimited.startService(context, intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handle(intent);
        // stopSelf with this startId stops the service only if no later start arrived in the
        // meantime; START_NOT_STICKY keeps the system from recreating the service after it is
        // killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // On the bind path the work happens here; the empty Binder only lets the connection
        // complete so that OreoServiceUnlimited can unbind.
        handle(intent);
        return new Binder();
    }

    private void handle(Intent intent) {
        NotifierInfo info = intent == null ? null : (NotifierInfo) intent.getSerializableExtra(EXTRA_INFO);
        // A tap counts when the clicked extra is true, or when the action is this package's
        // SHOW_NOTIFICATION action, which needs no extra. For example, for package com.example the
        // action com.example.push.action.SHOW_NOTIFICATION alone is enough.
        boolean clicked = intent != null && (intent.getBooleanExtra(EXTRA_CLICKED, false)
                || (getPackageName() + ".push.action.SHOW_NOTIFICATION").equals(intent.getAction()));
        // Without a NotifierInfo, or without a tap, nothing is opened and no click is tracked.
        if (info == null || !clicked) {
            LogUtil.d(TAG, "nothing to open");
            return;
        }
        // A null or empty url opens the app's launch activity. getLaunchIntentForPackage can
        // return null; in that case nothing opens, but the click is still tracked.
        Intent target = TextUtils.isEmpty(info.url)
                ? getPackageManager().getLaunchIntentForPackage(getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(info.url));
        if (target != null) {
            try {
                // NEW_TASK is required because a Service context has no activity task to start
                // into.
                startActivity(target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e) {
                // A URL that no installed app can view is only logged; the click is still tracked.
                LogUtil.w(TAG, "no app opens " + info.url);
            }
        }
        trackClick(info);
    }

    private void trackClick(NotifierInfo info) {
        PushContext pushContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(PushContext.class.getName());
        // If no PushContext is registered as a service, the click report is dropped silently.
        if (pushContext == null) {
            return;
        }
        // doTrack is the sending step: it wraps the task's track data in a track-channel message
        // and hands it to the context's sender. It is not called directly here.
        PushTrackTask task = new PushTrackTask(pushContext) {
            @Override
            public void doTrack() {
                PushMessage message = new PushMessageImpl();
                message.setFlag(0);
                message.setChannel(PushMessage.CHANNEL_TRACK);
                message.setData(getTrackData());
                this.pushContext.getSender().send(message);
            }
        };
        task.trackName = "click";
        try {
            // The track data is {"track":"click","msgId":...}; a null msgId makes put drop that
            // key.
            task.setTrackData(new JSONObject().put("track", "click").put("msgId", info.msgId).toString());
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        task.trackIfAllowed();
    }
}
