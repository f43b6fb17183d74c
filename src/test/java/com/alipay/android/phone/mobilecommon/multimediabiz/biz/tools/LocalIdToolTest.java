package com.alipay.android.phone.mobilecommon.multimediabiz.biz.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.tools.db.LocalIdDao;
import com.alipay.xmedia.common.biz.tools.LocalIdService;
import com.alipay.xmedia.serviceapi.local.APMLocalId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class LocalIdToolTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshTools() {
        LocalIdTool.instance = null;
        OldLocalIdTool.instance = null;
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    /** Sets the media switches as the config service's setting, which the app's start registered. */
    static void setUtilConf(Context app, String json) {
        app.getSharedPreferences("config_service", Context.MODE_PRIVATE).edit()
                .putString("APM_XMEDIA_CONFIG_UTIL_CONF", json).commit();
    }

    @Test
    public void encodesPathToLocalIdAndDecodesItBack() throws Exception {
        APMLocalId ids = LocalIdTool.get();
        String id = ids.encodeToLocalId("/sdcard/DCIM/a.jpg");
        assertEquals("apml" + md5("/sdcard/DCIM/a.jpg"), id);
        assertEquals(id, ids.encodeToLocalId("/sdcard/DCIM/a.jpg"));
        assertEquals("/sdcard/DCIM/a.jpg", ids.decodeToPath(id));
        assertTrue(ids.isLocalIdRes(id));
        assertEquals("apmlunknown", ids.decodeToPath("apmlunknown"));
        assertEquals("/not/an/id", ids.decodeToPath("/not/an/id"));
        assertEquals(id, ids.encodeToLocalId(id));
    }

    @Test
    public void savedPairsOutliveTheToolAndAnIdWithoutPathGetsAVideoPath() {
        LocalIdTool.get().saveIdWithPath("/sdcard/b.mp4", "apmlsaved");
        OldLocalIdTool.get().saveId("apmlvideo");
        try {
            LocalIdTool.get().saveIdWithPath("/sdcard/c.mp4", "nope");
            fail("an id without the prefix is refused");
        } catch (IllegalArgumentException expected) {
        }
        freshTools();
        APMLocalId ids = LocalIdTool.get();
        assertEquals("/sdcard/b.mp4", ids.decodeToPath("apmlsaved"));
        assertEquals("apmlsaved", ids.encodeToLocalId("/sdcard/b.mp4"));
        File video = new File(ids.decodeToPath("apmlvideo"));
        assertEquals(new File(app.getFilesDir(), "video/apmlvideo.mp4").getAbsolutePath(), video.getPath());
        assertTrue(video.getParentFile().isDirectory());
    }

    @Test
    public void cleanForgetsThePairsButKeepsTheCacheSize() {
        APMLocalId ids = LocalIdTool.get();
        String id = ids.encodeToLocalId("/sdcard/d.png");
        ids.clean();
        assertEquals(id, ids.decodeToPath(id));
        ids.encodeToLocalId("/sdcard/e.png");
        ids.encodeToLocalId("/sdcard/f.png");
        assertEquals(1000, OldLocalIdTool.get().pathToIdCache.maxSize());
        assertEquals(2, OldLocalIdTool.get().pathToIdCache.size());
    }

    @Test
    public void setConfigReachesTheToolInUse() {
        LocalIdDao.Config keepOne = new LocalIdDao.Config();
        keepOne.maxCount = 1;
        LocalIdTool.get().setConfig(keepOne);
        LocalIdTool.get().saveIdWithPath("/sdcard/g.png", "apmlg");
        LocalIdTool.get().saveIdWithPath("/sdcard/h.png", "apmlh");
        freshTools();
        assertEquals("apmlg", LocalIdTool.get().decodeToPath("apmlg"));
        assertEquals("/sdcard/h.png", LocalIdTool.get().decodeToPath("apmlh"));

        setUtilConf(app, "{\"refractTransferSwitch\":1}");
        assertTrue(new File(app.getFilesDir(), "bundles/xmedia-dynamic-refract").mkdirs());
        freshTools();
        assertSame(LocalIdService.INS, LocalIdTool.get().delegate);
        LocalIdTool.get().setConfig(keepOne);
        assertNull(OldLocalIdTool.instance);
        String id = LocalIdTool.get().encodeToLocalId("/sdcard/i.png");
        assertEquals("/sdcard/i.png", LocalIdTool.get().decodeToPath(id));
    }
}
