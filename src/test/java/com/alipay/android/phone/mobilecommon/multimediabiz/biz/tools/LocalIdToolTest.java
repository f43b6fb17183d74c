/*
 * Checks LocalIdTool's mapping between paths and ids of the form apml plus the path's MD5 in hex.
 * Encoding is repeatable and reversible, and unknown ids and plain paths decode to themselves.
 * Saved pairs survive new tool instances, and a saved id without a path maps to a video file.
 * clean forgets pairs without changing OldLocalIdTool's cache limit.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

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
        // Both singletons are dropped so no pair carries over in memory between tests;
        // OldLocalIdTool's path-to-id cache is the one the last test inspects.
        LocalIdTool.instance = null;
        OldLocalIdTool.instance = null;
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // Signum 1 reads the digest as positive, and %032x pads leading zeros so the hex is always
        // 32 digits.
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void encodesPathToLocalIdAndDecodesItBack() throws Exception {
        APMLocalId ids = LocalIdTool.get();
        String id = ids.encodeToLocalId("/sdcard/DCIM/a.jpg");
        assertEquals("apml" + md5("/sdcard/DCIM/a.jpg"), id);
        assertEquals(id, ids.encodeToLocalId("/sdcard/DCIM/a.jpg"));
        assertEquals("/sdcard/DCIM/a.jpg", ids.decodeToPath(id));
        assertTrue(ids.isLocalIdRes(id));
        // An id with the prefix but nothing saved for it decodes to itself.
        assertEquals("apmlunknown", ids.decodeToPath("apmlunknown"));
        assertEquals("/not/an/id", ids.decodeToPath("/not/an/id"));
        assertEquals(id, ids.encodeToLocalId(id));
    }

    @Test
    public void savedPairsOutliveTheToolAndAnIdWithoutPathGetsAVideoPath() {
        LocalIdTool.get().saveIdWithPath("/sdcard/b.mp4", "apmlsaved");
        OldLocalIdTool.get().saveId("apmlvideo");
        try {
            // An id lacking the apml prefix is refused with IllegalArgumentException.
            LocalIdTool.get().saveIdWithPath("/sdcard/c.mp4", "nope");
            fail("an id without the prefix is refused");
        } catch (IllegalArgumentException expected) {
        }
        // These are new instances, so the lookups below must come from stored pairs.
        freshTools();
        APMLocalId ids = LocalIdTool.get();
        assertEquals("/sdcard/b.mp4", ids.decodeToPath("apmlsaved"));
        assertEquals("apmlsaved", ids.encodeToLocalId("/sdcard/b.mp4"));
        File video = new File(ids.decodeToPath("apmlvideo"));
        // apmlvideo decodes to files/video/apmlvideo.mp4, and the folder exists afterwards.
        assertEquals(new File(app.getFilesDir(), "video/apmlvideo.mp4").getAbsolutePath(), video.getPath());
        assertTrue(video.getParentFile().isDirectory());
    }

    @Test
    public void cleanForgetsThePairsButKeepsTheCacheSize() {
        APMLocalId ids = LocalIdTool.get();
        String id = ids.encodeToLocalId("/sdcard/d.png");
        ids.clean();
        // After clean, the id no longer maps to its path and decodes to itself.
        assertEquals(id, ids.decodeToPath(id));
        ids.encodeToLocalId("/sdcard/e.png");
        ids.encodeToLocalId("/sdcard/f.png");
        assertEquals(1000, OldLocalIdTool.get().pathToIdCache.maxSize());
        // The cache keeps its limit of 1000, and the two encodes after clean are its only entries.
        assertEquals(2, OldLocalIdTool.get().pathToIdCache.size());
    }
}
