/*
 * Checks that CacheLog.report writes a record tagged MediaStatistics only once the cache switch in
 * the config_service preferences is on. A report made before the switch is set never appears; one
 * made after does.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.cache.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.util.LruCache;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.cache.interf.IMemCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CacheLogTest {

    private static String awaitRecord(String part) throws InterruptedException {
        // 200 tries, 10 ms apart, give the record about two seconds to appear; returns null if it
        // never does.
        for (int i = 0; i < 200; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MediaStatistics")) {
                if (item.msg.contains(part)) return item.msg;
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void sendsTheCacheHitRecordOnlyWhileTheSwitchIsOn() throws Exception {
        final LruCache<String, String> images = new LruCache<>(10);
        images.put("a", "1");
        images.put("b", "2");
        IMemCache memCache = () -> CacheLog.assign(images, 3);

        CacheLog.report(7, 1, memCache, 300);
        // commit, not apply, so the switch is stored before the next report reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("config_service", Context.MODE_PRIVATE).edit()
                .putString("APM_XMEDIA_CONFIG_UTIL_CONF", "{\"cache\":{\"useCachLog\":1}}").commit();
        CacheLog.report(8, 1, memCache, 300);

        String record = awaitRecord("param1=8");
        assertNotNull(record);
        // report(8, 1, memCache, 300) shows as param1=8, param2=300, param3=1. In ext, mms is the
        // cache's max size 10 and mct is the 3 given to assign.
        assertEquals("caseId=UC-MM-C201 seedId=CacheLog param1=8 param2=300 param3=1 ext={ms=2, mms=10, mic=2, mct=3}",
                record);
        assertFalse(ShadowLog.getLogsForTag("MediaStatistics").stream().anyMatch(i -> i.msg.contains("param1=7")));
    }
}
