/*
 * Checks DynamicRelease.existDynamicRefractBundle against the refract switch in the config_service
 * preferences and the bundle folder under the files dir. With the switch on and no folder, it
 * returns false, requests the bundle and logs the failed download. With the switch off or the
 * folder present, it requests nothing.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.dynamicrelease;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DynamicReleaseTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void clearLog() {
        // Clears log lines from earlier tests, which logged would otherwise match.
        ShadowLog.clear();
    }

    private void refractSwitch(int on) {
        // commit stores the switch before the call under test reads it.
        app.getSharedPreferences("config_service", Context.MODE_PRIVATE).edit()
                .putString("APM_XMEDIA_CONFIG_UTIL_CONF", "{\"refractTransferSwitch\":" + on + "}").commit();
    }

    private static boolean logged(String tag, String msg) {
        // Matches the whole message, so the trailing space in the exist-bundle line matters.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(i -> i.msg.equals(msg));
    }

    @Test
    public void requestsTheAbsentBundleWhenTheSwitchIsOn() {
        refractSwitch(1);
        assertFalse(DynamicRelease.existDynamicRefractBundle());
        assertTrue(logged("DynamicReleaseApi", "requireBundle xmedia-dynamic-refract"));
        assertTrue(logged("MultimediaDynamicRelease",
                "downloadBundle>onFailed code=-1,msg=bundle xmedia-dynamic-refract is not installed"));
        assertFalse(DynamicRelease.downloading);
    }

    @Test
    public void asksForNothingWhenTheBundleIsThereOrTheSwitchIsOff() {
        // Nothing has stored the switch in this test, so it reads as off.
        assertFalse(DynamicRelease.existDynamicRefractBundle());
        assertTrue(logged("MultimediaDynamicRelease", "downloadBundle>refractSwitch off"));

        refractSwitch(1);
        assertTrue(new File(app.getFilesDir(), "bundles/xmedia-dynamic-refract").mkdirs());
        assertTrue(DynamicRelease.existDynamicRefractBundle());
        assertTrue(logged("MultimediaDynamicRelease", "downloadBundle>exist bundle "));
        assertTrue(ShadowLog.getLogsForTag("DynamicReleaseApi").isEmpty());
    }
}
