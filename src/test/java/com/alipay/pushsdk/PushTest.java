/*
 * Starts the app as if on a phone from a given maker, then checks what it sends to a local
 * PushGateway and what notifications, activities and services it starts. The gateway is started
 * once for the class and its address is published as the system property push.gateway. startOn
 * drains earlier traffic, empties the gateway, clears static maker state, sets the maker and
 * reruns the application's onCreate. received runs pending services, flushes with a marker frame,
 * then parses the JSON frames of one channel. It returns every matching frame since the last
 * clear, not only new ones.
 */
package com.alipay.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.pushsdk.content.AliPushRcvService;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.gateway.PushGateway;
import com.alipay.pushsdk.push.PushContext;
import com.alipay.pushsdk.push.connection.ConnectionManager;
import com.alipay.pushsdk.push.message.PushMessage;
import com.alipay.pushsdk.push.message.PushMessageImpl;
import com.alipay.pushsdk.push.register.RegisterTask;
import com.alipay.pushsdk.thirdparty.MPaaSNcActivity;
import com.alipay.pushsdk.thirdparty.PushTokenDispatcher;
import com.alipay.pushsdk.thirdparty.huawei.HuaweiPushManager;
import com.alipay.pushsdk.thirdparty.oppo.OppoPushManager;
import com.alipay.pushsdk.thirdparty.oppo.OppoRetryTask;
import com.alipay.pushsdk.thirdparty.vivo.VivoPushManager;
import com.alipay.pushsdk.thirdparty.xiaomi.XiaoMiMsgAdapter;
import com.alipay.pushsdk.thirdparty.xiaomi.XiaoMiPushHelper;
import com.alipay.pushsdk.thirdparty.xiaomi.store.XiaoMiRegIdStore;
import com.alipay.pushsdk.util.DeviceInfo;
import com.huawei.hms.support.api.push.TokenResult;
import com.pridezo.app.ZApplication;
import com.vivo.push.model.UPSNotificationMessage;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static PushGateway gateway;
    private Application app;

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = PushGateway.start(0);
        // Set before any test starts the app.
        System.setProperty("push.gateway", gateway.getAddress());
    }

    /** The app's start on a phone of this maker, with the gateway emptied first. */
    private void startOn(String maker) throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Flush before clear, so frames from the previous test's start arrive now and are
        // discarded, instead of appearing in this test's results.
        flush();
        gateway.clear();
        forgetMaker();
        // Only a Xiaomi start gets a non-empty MIUI version, so other makers never look like MIUI.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "Xiaomi".equals(maker) ? "V14" : "");
        ShadowBuild.setManufacturer(maker);
        ((ZApplication) app).onCreate();
        // onCreate's work may post to the main thread or start services, so settle runs those
        // before the test looks at the gateway.
        settle();
    }

    /** Forgets what this process learnt about the phone, so the next start (also the runner's) asks again. */
    @After
    public void forgetMaker() {
        // The maker singletons and flags are static and outlive the application object. Without
        // this reset, the next start would reuse what an earlier maker decided.
        OppoPushManager.instance = null;
        VivoPushManager.instance = null;
        XiaoMiPushHelper.shouldRegister = null;
        XiaoMiMsgAdapter.initialized = false;
        DeviceInfo.setHmsToken("");
    }

    /** Lets the main thread run and the system start the services the app asked for. */
    private void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // Each started service is resolved to its class through the package manager, created and
        // started with flags 0 and startId 1. The looper is idled after each one, because a
        // service can start more services, and the loop picks those up too.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            Class<? extends Service> type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until everything sent before has reached the gateway (one connection keeps the order). */
    private void flush() throws Exception {
        // Channel 99 and a random UUID make this marker distinct from every earlier one.
        PushMessage mark = new PushMessageImpl();
        mark.setChannel(99);
        mark.setData(UUID.randomUUID().toString());
        ConnectionManager.bind(gateway.getAddress()).send(mark);
        // Waits up to 500 × 10 ms, about 5 s, and gives up silently. Later assertions then fail
        // instead.
        for (int i = 0; i < 500 && !gateway.getReceived().toString().contains(mark.getData()); i++) {
            Thread.sleep(10);
        }
    }

    private List<JSONObject> received(int channel) throws Exception {
        settle();
        flush();
        List<JSONObject> data = new ArrayList<>();
        for (String line : gateway.getReceived()) {
            JSONObject frame = new JSONObject(line);
            // The frame's data field is itself a JSON string, so it is parsed a second time.
            // Frames on other channels, markers included, are skipped.
            if (frame.getInt("channel") == channel) data.add(new JSONObject(frame.getString("data")));
        }
        return data;
    }

    private List<JSONObject> awaitReceived(int channel) throws Exception {
        List<JSONObject> data = received(channel);
        // Retries up to 100 times, 20 ms apart. Each try settles and flushes again, for work that
        // reaches the gateway late.
        for (int i = 0; i < 100 && data.isEmpty(); i++) {
            Thread.sleep(20);
            data = received(channel);
        }
        return data;
    }

    private void broadcast(Intent intent) {
        // Restricting the broadcast to the app's own package means only its receivers get it. The
        // idle lets them run before return.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void makerTokenReachesGatewayOnEachMakersPhone() throws Exception {
        String[] makers = {"HUAWEI", "Xiaomi", "OPPO", "vivo"};
        PushOsType[] channels = {PushOsType.HUAWEI, PushOsType.XIAOMI, PushOsType.OPPO, PushOsType.VIVO};
        // startOn clears the gateway between makers, so exactly one token frame per maker is
        // expected. The two arrays are matched by index.
        for (int i = 0; i < makers.length; i++) {
            startOn(makers[i]);
            List<JSONObject> tokens = awaitReceived(PushMessage.CHANNEL_THIRD_TOKEN);
            assertEquals(makers[i], 1, tokens.size());
            assertEquals(channels[i].value(), tokens.get(0).getInt("thirdchannel"));
            assertFalse(tokens.get(0).getString("thirdpartytoken").isEmpty());
        }
    }

    @Test
    public void registrationIsSentOnceWithDeviceFactsAndTrigger() throws Exception {
        // An unknown maker must produce no maker token, as the last assertion checks.
        startOn("unknown");
        PushContext pushContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(PushContext.class.getName());
        // The task is run directly on the test thread, with the PushContext looked up by its
        // interface name.
        new RegisterTask(pushContext).run();
        List<JSONObject> registrations = received(PushMessage.CHANNEL_REGISTER);
        assertEquals(1, registrations.size());
        assertEquals("0", registrations.get(0).getString("trigger"));
        assertEquals(app.getPackageName(), registrations.get(0).getString("appId"));
        assertEquals("unknown", registrations.get(0).getString("manufacturer"));
        assertTrue(received(PushMessage.CHANNEL_THIRD_TOKEN).isEmpty());
    }

    @Test
    public void xiaomiPassThroughBecomesNotificationThatOpensTheApp() throws Exception {
        startOn("Xiaomi");
        // Sent with the flag true, a pass-through message carrying title and content is shown as a
        // notification.
        broadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").putExtra("key_message",
                new MiPushMessage("{\"msgId\":\"m1\",\"title\":\"New lesson\",\"content\":\"Unit 3\"}", true)));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("New lesson", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // Sending the content intent stands in for a tap. It reports a track frame with the msgId
        // and opens the launcher activity.
        shown.get(0).contentIntent.send();
        List<JSONObject> tracks = awaitReceived(PushMessage.CHANNEL_TRACK);
        assertEquals("m1", tracks.get(0).getString("msgId"));
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
                shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void xiaomiNotificationTapStartsAliPushRcvService() throws Exception {
        startOn("Xiaomi");
        // Sent with the flag false, the message is handled as a tapped notification.
        // AliPushRcvService is started directly with EXTRA_CLICKED true and the msgId in the
        // NotifierInfo.
        broadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").putExtra("key_message",
                new MiPushMessage("{\"msgId\":\"m2\",\"url\":\"https://example.org/lesson\"}", false)));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AliPushRcvService.class.getName(), started.getComponent().getClassName());
        assertEquals("m2", ((NotifierInfo) started.getSerializableExtra(AliPushRcvService.EXTRA_INFO)).msgId);
        assertTrue(started.getBooleanExtra(AliPushRcvService.EXTRA_CLICKED, false));
    }

    @Test
    public void vivoTapAimedAtMPaaSNcActivityOpensItWithPayload() throws Exception {
        startOn("vivo");
        String payload = "{\"msgId\":\"v1\",\"title\":\"Hello\"}";
        // The payload travels under the customize key, and the tap is aimed at MPaaSNcActivity by
        // class name. The next test shows that with 1 in place of 3 nothing opens.
        broadcast(new Intent("com.vivo.pushclient.action.RECEIVE").putExtra("method", "click").putExtra("msg",
                new UPSNotificationMessage("Hello", 3, MPaaSNcActivity.class.getName(), Collections.singletonMap("customize", payload))));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MPaaSNcActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(payload, opened.getStringExtra("vivo_push_msg_key"));
        // The activity is started outside any activity, so the new-task flag is required.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The activity finishes itself during create. It has already passed the payload on, and
        // the started service carries msgId v1.
        assertTrue(Robolectric.buildActivity(MPaaSNcActivity.class, opened).create().get().isFinishing());
        assertEquals("v1", ((NotifierInfo) shadowOf(app).getNextStartedService().getSerializableExtra(AliPushRcvService.EXTRA_INFO)).msgId);
    }

    @Test
    public void vivoTapsNotAimedAtTheActivityOrWithoutPayloadOpenNothing() throws Exception {
        startOn("vivo");
        // First tap: the payload is present, but the number is 1 instead of 3.
        broadcast(new Intent("com.vivo.pushclient.action.RECEIVE").putExtra("method", "click").putExtra("msg",
                new UPSNotificationMessage("a", 1, MPaaSNcActivity.class.getName(), Collections.singletonMap("customize", "{}"))));
        // Second tap: the number is 3, but the payload sits under "other", not "customize".
        broadcast(new Intent("com.vivo.pushclient.action.RECEIVE").putExtra("method", "click").putExtra("msg",
                new UPSNotificationMessage("b", 3, MPaaSNcActivity.class.getName(), Collections.singletonMap("other", "{}"))));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void trackReportRunsOnlyWithNetworkAndPushSwitchOn() throws Exception {
        startOn("unknown");
        NotifierInfo info = new NotifierInfo();
        info.msgId = "t1";
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The active network is saved so it can be restored after being removed.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        AliPushRcvService.startAliPushServiceReceived(app, info, true);
        // With no network, nothing is reported.
        assertTrue(received(PushMessage.CHANNEL_TRACK).isEmpty());
        shadowOf(cm).setActiveNetworkInfo(network);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        shadowOf(nm).setNotificationsEnabled(false);
        AliPushRcvService.startAliPushServiceReceived(app, info, true);
        // Network is back but notifications are disabled, and still nothing is reported.
        assertTrue(received(PushMessage.CHANNEL_TRACK).isEmpty());
        shadowOf(nm).setNotificationsEnabled(true);
        AliPushRcvService.startAliPushServiceReceived(app, info, true);
        // received counts every track frame since startOn. The two blocked attempts added none, so
        // only this one is counted.
        assertEquals(1, received(PushMessage.CHANNEL_TRACK).size());
    }

    @Test
    public void oppoRegistrationErrorsRetryWithDoublingDelay() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The network is removed before the start, so the first OPPO registration fails and
        // schedules a retry.
        shadowOf(cm).setActiveNetworkInfo(null);
        startOn("OPPO");
        OppoPushManager oppo = OppoPushManager.instance;
        try {
            assertEquals(20000, oppo.retryDelay);
            new OppoRetryTask(app).run();
            // A retry without network doubles the delay, from 20000 to 40000.
            assertEquals(40000, oppo.retryDelay);
            assertTrue(received(PushMessage.CHANNEL_THIRD_TOKEN).isEmpty());
            shadowOf(cm).setActiveNetworkInfo(network);
            new OppoRetryTask(app).run();
            // A successful retry leaves the delay as it was, and the token reaches the gateway.
            assertEquals(40000, oppo.retryDelay);
            assertEquals(PushOsType.OPPO.value(), awaitReceived(PushMessage.CHANNEL_THIRD_TOKEN).get(0).getInt("thirdchannel"));
            // Plain doubling from 40000 would pass 2^31 within these 40 failures. The check is
            // that the delay stays positive.
            for (int i = 0; i < 40; i++) oppo.callback.onRegister(-1, null);
            assertTrue(oppo.retryDelay > 0);
        } finally {
            // Cancelled in finally, so scheduled retries cannot run after the test even when an
            // assertion fails.
            oppo.retryTimer.cancel();
        }
    }

    @Test
    public void xiaomiRegisterResultsWithoutIdOrFailedReportNoToken() throws Exception {
        startOn("unknown");
        XiaoMiRegIdStore.saveRegId(app, "r1");
        broadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE")
                .putExtra("key_command", new MiPushCommandMessage("register", null, 0, null)));
        broadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE")
                .putExtra("key_command", new MiPushCommandMessage("register", Collections.singletonList("r9"), 70000004, "refused")));
        // Neither result replaces the stored r1 or reports a token.
        assertEquals("r1", XiaoMiRegIdStore.getRegId(app));
        assertTrue(received(PushMessage.CHANNEL_THIRD_TOKEN).isEmpty());
    }

    @Test
    public void emptyOrFailedMakerTokensAreNotReported() throws Exception {
        startOn("unknown");
        // An empty Huawei token and a null vivo token must start no service that would report
        // them.
        broadcast(new Intent("com.huawei.android.push.intent.REGISTRATION").putExtra("device_token", ""));
        PushTokenDispatcher.dispatch(app, null, PushOsType.VIVO);
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(HuaweiPushManager.isTokenSuccess(null));
        // Any nonzero result code counts as failure. Only 0 passes.
        assertFalse(HuaweiPushManager.isTokenSuccess(new TokenResult(907122030)));
        assertTrue(HuaweiPushManager.isTokenSuccess(new TokenResult(0)));
        assertFalse(HuaweiPushManager.requestToken(null));
    }
}
