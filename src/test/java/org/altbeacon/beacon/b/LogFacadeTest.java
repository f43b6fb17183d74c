/*
 * Robolectric tests of the static LogManager facade. They check which Android log level each call
 * reaches, when the message gets formatted, whether the throwable is kept, and how the EMPTY and
 * WARNING loggers filter. The tests swap the shared static LogManager.logger and read what arrived
 * through ShadowLog under one tag. restoreDefault puts the default logger back after every test so
 * that a swap cannot leak into later tests.
 */
package org.altbeacon.beacon.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogFacadeTest {
    private static final String TAG = "FacadeTest";

    @After
    public void restoreDefault() {
        LogManager.logger = Loggers.defaultLogger();
    }

    @Test
    public void facadeSendsEachLevelToTheTraceLoggerAndFormatsOnlyWithArguments() {
        Throwable t = new IllegalStateException("boom");
        LogManager.debug(TAG, "debug %d", 1);
        // This call passes no arguments, so the text must come out unchanged. String.format would
        // throw on the lone trailing percent, so this shows formatting happens only when arguments
        // are given.
        LogManager.info(TAG, "info 100%");
        LogManager.warn(TAG, "warn %s", "x");
        LogManager.error(TAG, "error");
        LogManager.warn(t, TAG, "thrown %d", 2);
        LogManager.error(t, TAG, "thrown");

        // Robolectric resets ShadowLog between tests, so the list holds only this test's six
        // records, in call order.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(TAG);
        int[] levels = {Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR, Log.WARN, Log.ERROR};
        String[] texts = {"debug 1", "info 100%", "warn x", "error", "thrown 2", "thrown"};
        assertEquals(6, logs.size());
        for (int i = 0; i < 6; i++) {
            assertEquals(levels[i], logs.get(i).type);
            assertEquals(texts[i], logs.get(i).msg);
        }
        // The last two calls pass the throwable first. It must reach the log record as the same
        // object.
        assertSame(t, logs.get(4).throwable);
        assertSame(t, logs.get(5).throwable);
    }

    @Test
    public void discardingLoggerDropsAllAndWarnLoggerKeepsOnlyWarnAndError() {
        // EMPTY discards all six calls, so nothing is recorded. The later count of four therefore
        // covers only the WARNING phase.
        LogManager.logger = Loggers.EMPTY;
        logEveryLevel();
        assertTrue(ShadowLog.getLogsForTag(TAG).isEmpty());

        LogManager.logger = Loggers.WARNING;
        logEveryLevel();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(TAG);
        // Of the six calls in logEveryLevel, WARNING keeps warn, error, warn with a throwable and
        // error with a throwable, in that order.
        assertEquals(4, logs.size());
        assertEquals(Log.WARN, logs.get(0).type);
        assertEquals(Log.ERROR, logs.get(1).type);
        assertEquals(Log.WARN, logs.get(2).type);
        assertEquals(Log.ERROR, logs.get(3).type);
    }

    /**
     * Makes one call per facade method, each with an argument so every call takes the formatting
     * path.
     */
    private static void logEveryLevel() {
        Throwable t = new RuntimeException();
        LogManager.debug(TAG, "%d", 1);
        LogManager.info(TAG, "%d", 2);
        LogManager.warn(TAG, "%d", 3);
        LogManager.error(TAG, "%d", 4);
        LogManager.warn(t, TAG, "%d", 5);
        LogManager.error(t, TAG, "%d", 6);
    }
}
