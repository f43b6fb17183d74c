/*
 * Checks the bridge between the patch engine and the app through log lines and the KillProcess
 * preferences. ContextImpl holds restart requests and success reports until setOuterEnvInited,
 * then stores one restart flag and sends each report once. LoggerImpl and MonitorImpl buffer their
 * output until noteLoggerInited and then replay it in order. customPatch puts patch dex files
 * ahead of a PathClassLoader's own path.
 */
package com.alipay.dexpatch.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.alipay.android.phone.mobilecommon.dynamicrelease.KillProcess;

import dalvik.system.PathClassLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The hot-patch bridge as the app's start joins it to the patch engine (ZApplication). */
@RunWith(RobolectricTestRunner.class)
public class DexPatchBridgeTest {

    /**
     * Message text of every log line with the tag, in log order.
     */
    private static List<String> messages(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    private static int count(List<String> lines, String text) {
        int n = 0;
        for (String line : lines) {
            // Uses contains, not equals, so 'DexPatch,success' also counts lines such as
            // 'mtBizReport DynamicRelease,DexPatch,success'.
            if (line.contains(text)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void restartAndSuccessReportsBeforeTheEnvironmentAreHeldAndSentOnce() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences(KillProcess.PREFS, 0);
        ContextImpl.outerEnvInited = false; // the engine calls back before the app's start is done
        ContextImpl context = new ContextImpl();
        // Both kill requests come while the environment is not inited, so neither may store the
        // restart flag yet.
        context.triggerKillProcess();
        context.triggerKillProcess();
        // onPatchPrepared leads to the DexPatch success report, as the patch2 call below shows.
        context.onPatchPrepared("patch1");
        context.beforeModulePatchLoad("module1");
        assertFalse(prefs.contains(KillProcess.KEY_NEED_RESTART));
        assertEquals(0, count(messages("MonitorLogger"), "mtBizReport"));

        // Init flushes what was held: one stored restart flag, plus one DexPatch and one Andfix
        // success report.
        ContextImpl.setOuterEnvInited();
        assertTrue(prefs.getBoolean(KillProcess.KEY_NEED_RESTART, false));
        List<String> reports = messages("MonitorLogger");
        assertEquals(1, count(reports, "mtBizReport DynamicRelease,DexPatch,success"));
        assertEquals(1, count(reports, "mtBizReport DynamicRelease,Andfix,success"));

        context.onPatchPrepared("patch2");
        // Sent at once now: 1 held report plus this one make 2, and the Andfix line does not
        // contain the text.
        assertEquals(2, count(messages("MonitorLogger"), "DexPatch,success"));
    }

    @Test
    public void originDexFileOfABundleIsTheAppsCode() {
        assertEquals(RuntimeEnvironment.getApplication().getPackageCodePath(),
            new ContextImpl().getOriginDexFilePath("any-bundle"));
    }

    @Test
    public void loggerBuffersAtMost1000EntriesThenForwardsEachLevel() {
        LoggerImpl.loggerInited = false;
        // Starts from an empty buffer so the 1000-entry limit is counted from zero.
        LoggerImpl.pendingLogs.clear();
        LoggerImpl logger = new LoggerImpl();
        for (int i = 0; i < 1000; i++) {
            logger.d("DexP.Test", "early " + i);
        }
        logger.v("DexP.Test", "v");
        logger.i("DexP.Test", "i");
        logger.w("DexP.Test", "w");
        logger.e("DexP.Test", "e");
        logger.printStackTrace("DexP.Test", new IllegalStateException("boom"), "failed");
        // 1000 debug lines plus 5 more are 1005 entries; the buffer keeps the newest 1000, so
        // early 0 to early 4 are dropped.
        assertEquals(1000, LoggerImpl.pendingLogs.size());
        assertTrue(ShadowLog.getLogsForTag("DexP.Test").isEmpty());

        LoggerImpl.noteLoggerInited();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DexP.Test");
        assertEquals(1000, logs.size());
        // The oldest kept entry is early 5, still at debug level.
        assertEquals("early 5", logs.get(0).msg);
        assertEquals(Log.DEBUG, logs.get(0).type);
        // v, i, w and e keep their own levels, and printStackTrace logs at ERROR.
        int[] levels = {Log.VERBOSE, Log.INFO, Log.WARN, Log.ERROR, Log.ERROR};
        for (int i = 0; i < 5; i++) {
            assertEquals(levels[i], logs.get(995 + i).type);
        }
        // The message, two spaces, then the exception's toString.
        assertTrue(logs.get(999).msg.startsWith("failed  java.lang.IllegalStateException: boom"));
        assertTrue(LoggerImpl.pendingLogs.isEmpty());

        logger.w("DexP.Test", "direct");
        // No longer buffered: the line is logged directly, as entry 1001 at index 1000.
        assertEquals("direct", ShadowLog.getLogsForTag("DexP.Test").get(1000).msg);
    }

    @Test
    public void monitorForwardsFootprintAndBizReportInOrder() {
        MonitorImpl.loggerInited = false;
        MonitorImpl monitor = new MonitorImpl();
        Map<String, String> ext = Collections.singletonMap("k", "v");
        monitor.footprint("DexPatch", "load", "a", "b", "c", ext);
        monitor.mtBizReport("DexPatch", "apply", "0", ext);
        assertTrue(messages("MonitorLogger").isEmpty());

        MonitorImpl.noteLoggerInited();
        monitor.mtBizReport("DexPatch", "apply", "1", null);
        // Each line is the call name, a space, then the arguments joined by commas; the map prints
        // through toString and a null map as null.
        assertEquals(Arrays.asList("footprint DexPatch,load,a,b,c,{k=v}",
            "mtBizReport DexPatch,apply,0,{k=v}", "mtBizReport DexPatch,apply,1,null"),
            messages("MonitorLogger"));
    }

    @Test
    public void customPatchPutsTheDexFilesInFrontOfTheLoadersPath() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getDir("dexpatch", 0);
        File base = dexFile(dir, "base.dex");
        File patch = dexFile(dir, "patch.dex");
        PathClassLoader loader = new PathClassLoader(base.getPath(), getClass().getClassLoader());
        ContextImpl context = new ContextImpl();

        // Each of these fails: no files, an empty directory path, or the test's own class loader
        // instead of the PathClassLoader.
        assertFalse(context.customPatch(loader, Collections.<File>emptyList(), dir.getPath()));
        assertFalse(context.customPatch(loader, Arrays.asList(patch), ""));
        assertFalse(context.customPatch(getClass().getClassLoader(), Arrays.asList(patch), dir.getPath()));
        // Failed calls leave the loader's path as it was.
        assertFalse(loader.toString().contains("patch.dex"));

        assertTrue(context.customPatch(loader, Arrays.asList(patch), dir.getPath()));
        String path = loader.toString();
        // The patch path must appear before the base path; the message shows the whole path if
        // not.
        assertTrue(path, path.indexOf(patch.getPath()) >= 0 && path.indexOf(patch.getPath()) < path.indexOf(base.getPath()));
    }

    @Test
    public void aPatchFoundAtTheStartThatCannotBeInstalledIsReportedAsFailed() throws Exception {
        dexFile(RuntimeEnvironment.getApplication().getDir("dexpatch", 0), "patch.dex");
        ContextImpl.setOuterFrameworkInited(); // as ZApplication's start calls it
        List<String> reports = messages("MonitorLogger");
        // The file written here cannot be installed, so the start reports one customPatch failure
        // and no DexPatch success.
        assertEquals(1, count(reports, "mtBizReport DexPatch,customPatch,fail"));
        assertEquals(0, count(reports, "DynamicRelease,DexPatch,success"));
    }

    // The JVM cannot load dex code: the files only need to exist for the loader's path list.
    private static File dexFile(File dir, String name) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("dex\n035".getBytes("US-ASCII"));
        }
        return file;
    }
}
