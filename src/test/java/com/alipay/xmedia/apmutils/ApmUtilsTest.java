/*
 * Tests three apmutils helpers under Robolectric. Config lookups parse JSON kept in the
 * config_service shared preferences and pick up later edits. ZFile builds paths under the app's
 * files folder and creates their directories. ServiceUtils answers only from services registered
 * through AppUtils.
 */
package com.alipay.xmedia.apmutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.xmedia.apmutils.cache.ServiceUtils;
import com.alipay.xmedia.apmutils.cache.ZFile;
import com.alipay.xmedia.apmutils.config.CommonConf;
import com.alipay.xmedia.apmutils.config.XMediaConfiger;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.xmedia.serviceapi.except.APMExceptionParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ApmUtilsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void configKeysAnswerTypedConfigsAndFollowTheirUpdates() {
        SharedPreferences settings = app.getSharedPreferences("config_service", Context.MODE_PRIVATE);
        // Before anything is written, there is no domain and loacalIdQueryDbSwitch takes its
        // default of 1.
        assertNull(XMediaConfiger.getConvergeTargetDomain("im"));
        assertEquals(1, XMediaConfiger.getUtilConf().loacalIdQueryDbSwitch);

        // The domain key maps a business name to a host. The util conf sets the switch to 0 and
        // sets only pathSearchLocalIdFromDB in videoConf.
        settings.edit().putString("APMULTIMEDIA_CONVERGE_DOMAIN", "{\"im\":\"im.media.test\"}")
                .putString("APM_XMEDIA_CONFIG_UTIL_CONF", "{\"loacalIdQueryDbSwitch\":0,\"videoConf\":{\"pathSearchLocalIdFromDB\":1}}")
                .commit();
        assertEquals("im.media.test", XMediaConfiger.getConvergeTargetDomain("im"));
        assertNull(XMediaConfiger.getConvergeTargetDomain("video"));
        CommonConf conf = XMediaConfiger.getUtilConf();
        assertEquals(0, conf.loacalIdQueryDbSwitch);
        assertTrue(conf.videoConf.pathSearchLocalIdFromDBSwitch());
        // This switch reads true even though the JSON sets only pathSearchLocalIdFromDB.
        assertTrue(conf.videoConf.decodePathAddKVForPathLocalIdSwitch());

        // Unparseable JSON makes the lookup fall back to the default of 1.
        settings.edit().putString("APM_XMEDIA_CONFIG_UTIL_CONF", "{not json").commit();
        assertEquals(1, XMediaConfiger.getUtilConf().loacalIdQueryDbSwitch);
    }

    @Test
    public void zFileIsUnderTheFilesFolderWithItsDirectoryMade() {
        ZFile file = new ZFile(app, "audio", "a.amr");
        assertEquals(new File(app.getFilesDir(), "audio/a.amr").getPath(), file.getPath());
        assertTrue(file.getParentFile().isDirectory());
        // The fourth argument becomes a subfolder between the folder and the name.
        assertEquals(new File(app.getFilesDir(), "audio/r1/b.amr").getPath(), ZFile.buildPath(app, "audio", "b.amr", "r1"));
        // An empty name or a null context gives an empty path instead of throwing.
        assertEquals("", ZFile.buildPath(app, "audio", "", null));
        assertEquals("", ZFile.buildPath(null, "audio", "c.amr", null));
    }

    @Test
    public void serviceUtilsFindsOnlyRegisteredServices() {
        // With no parser registered, the result is 0.
        assertEquals(0, ServiceUtils.parseException(new RuntimeException()));
        // This parser returns 7 for OutOfMemoryError and 1 for anything else.
        AppUtils.registerService(APMExceptionParser.class, (APMExceptionParser) t -> t instanceof OutOfMemoryError ? 7 : 1);
        assertEquals(7, ServiceUtils.parseException(new OutOfMemoryError()));

        // Even after these three registrations, getTaskManager and getCacheService throw
        // NullPointerException here.
        ServiceUtils.registerDBUserService();
        ServiceUtils.registerHttpClient();
        ServiceUtils.registerTaskManager();
        try {
            ServiceUtils.getTaskManager();
            fail("no task module, no task manager");
        } catch (NullPointerException expected) {
        }
        try {
            ServiceUtils.getCacheService();
            fail("no cache service registered");
        } catch (NullPointerException expected) {
        }
    }
}
