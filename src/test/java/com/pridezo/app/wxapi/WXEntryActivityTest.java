/*
 * Robolectric tests that the WeChat entry activity accepts a share response built the way WeChat
 * delivers one, and refuses one whose content no longer matches its checksum. fromWeChat writes a
 * cancelled SendMessageToWX response into a bundle with the SDK's own toBundle. It then adds the
 * message content, SDK version, sender package, token key and a checksum computed from the first
 * three. Each test only creates the activity, checks that it has already finished and reads the
 * first log record under DefaultWXEntryActivity's tag.
 */
package com.pridezo.app.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    /**
     * This is the same tag DefaultWXEntryActivity logs with. The tests expect its trace-logger
     * records to reach ShadowLog under it.
     */
    private static final String TAG = "DefaultWXEntryActivity";

    /** The intent WeChat starts the app's entry with after a share: the response, its checksum and token. */
    private static Intent fromWeChat(Context context) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle extras = new Bundle();
        // toBundle writes the response fields, errCode among them, as the extras the SDK reads
        // back on the receiving side.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=test";
        // Any fixed value works here, as long as the same number goes into both the extra and the
        // checksum.
        int sdkVersion = 638058496;
        Intent intent = new Intent().setClassName(context, WXEntryActivity.class.getName());
        intent.putExtras(extras);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdkVersion);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        // The checksum is computed by the library's own routine over content, version and package.
        // Changing any of the three afterwards leaves a mismatch, which is what the second test
        // does with the content.
        intent.putExtra("_mmessage_checksum",
                com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        return intent;
    }

    @Test
    public void handlesTheIntentWeChatSendsAndFinishes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The entry activity must be exported in the manifest, or WeChat, running as another app,
        // could not start it.
        assertTrue(context.getPackageManager()
                .getActivityInfo(new ComponentName(context, WXEntryActivity.class), 0).exported);

        try (ActivityController<WXEntryActivity> c =
                     Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(context)).create()) {
            // Finishing right after create shows the intent was dealt with at once and no screen
            // is left open.
            assertTrue(c.get().isFinishing());
        }
        // The expected text is onResp's log line for the response built in fromWeChat, carrying
        // its type and the ERR_USER_CANCEL code.
        assertEquals("onResp type=2 errCode=-2", ShadowLog.getLogsForTag(TAG).get(0).msg);
    }

    @Test
    public void anIntentNotFromWeChatIsNotHandledAndFinishes() {
        Context context = RuntimeEnvironment.getApplication();
        // Only the content changes, while the checksum still covers the original text, so the test
        // expects the SDK to reject the intent.
        Intent forged = fromWeChat(context).putExtra("_mmessage_content", "changed");
        try (ActivityController<WXEntryActivity> c =
                     Robolectric.buildActivity(WXEntryActivity.class, forged).create()) {
            assertTrue(c.get().isFinishing());
        }
        // The rejection path logs this warning and finishes, and no onReq or onResp record may
        // come before it.
        assertEquals("intent not handled by the WeChat SDK", ShadowLog.getLogsForTag(TAG).get(0).msg);
    }
}
