/*
 * Routes framework log calls at five levels to a trace logger obtained reflectively from the
 * host's logging factory. Until noteLoggerInited is called, trace only buffers messages in
 * pendingLogs, keeping the newest 1000, and noteLoggerInited then replays them in order. The
 * logger and one method per level are looked up again on each trace call until a real logger, not
 * the factory's NullTraceLogger placeholder, is found; after that the cached lookups are reused.
 * trace returns 0 when a message was buffered or handed to a logger and -1 otherwise.
 */
package com.alipay.dexpatch.compat;

import android.util.Log;

import com.alipay.dexpatch.DexPatchManager;
import com.alipay.dexpatch.util.DPLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoggerImpl implements DPLogger.DPLoggerImpl {

    public static final int TRACE_LEVEL_VERBOSE_INT = 0;
    public static final int TRACE_LEVEL_DEBUG_INT = 1;
    public static final int TRACE_LEVEL_INFO_INT = 2;
    public static final int TRACE_LEVEL_WARN_INT = 3;
    public static final int TRACE_LEVEL_ERROR_INT = 4;
    /**
     * Indexed by the level constants above; each entry is also the method name looked up on the
     * trace logger, so the order must match levels 0 to 4.
     */
    public static final String[] levelNames = new String[] { "verbose", "debug", "info", "warn", "error" };
    public static Object traceLogger = null;
    public static boolean traceLoggerResolved = false;
    /**
     * One cached method per level; a level outside 0 to 4 indexes past the array, which trace
     * catches and reports as -1.
     */
    public static final Method[] traceMethods = new Method[5];
    public static boolean loggerInited = false;
    public static final List<LogInfo> pendingLogs = Collections.synchronizedList(new ArrayList<LogInfo>());


    /**
     * The five level methods discard the status trace returns.
     */
    @Override
    public void v(String tag, String msg) {

        trace(TRACE_LEVEL_VERBOSE_INT, tag, msg);
    }

    @Override
    public void d(String tag, String msg) {

        trace(TRACE_LEVEL_DEBUG_INT, tag, msg);
    }

    @Override
    public void i(String tag, String msg) {

        trace(TRACE_LEVEL_INFO_INT, tag, msg);
    }

    @Override
    public void w(String tag, String msg) {

        trace(TRACE_LEVEL_WARN_INT, tag, msg);
    }

    @Override
    public void e(String tag, String msg) {

        trace(TRACE_LEVEL_ERROR_INT, tag, msg);
    }

    @Override
    public void printStackTrace(String tag, Throwable tr, String msg) {

        StringBuilder msgBuilder = new StringBuilder();

        // A null message becomes empty, so the text sent at error level is the message, two
        // spaces, then the full stack trace.
        if (msg == null) {
            msg = "";
        }

        msgBuilder.append(msg);
        msgBuilder.append("  ");
        msgBuilder.append(Log.getStackTraceString(tr));

        trace(TRACE_LEVEL_ERROR_INT, tag, msgBuilder.toString());
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    synchronized public static int trace(int level, String tag, String msg) {
        if (!loggerInited) {
            LogInfo logInfo = new LogInfo();
            logInfo.level = level;
            logInfo.tag = tag;
            logInfo.msg = msg;
            pendingLogs.add(logInfo);
            // After the 1001st entry is added the oldest is removed, so at most the newest 1000
            // messages wait for replay.
            if (pendingLogs.size() > 1000) {
                pendingLogs.remove(0);
            }
            return 0;
        }

        if ( (!traceLoggerResolved)) {
            try {
                // Loaded through the host context's class loader without initializing the class;
                // any failure in this block is swallowed and the message falls through to the null
                // check below.
                Class clz = Class.forName("com.alipay.mobile.common.logging.api.LoggerFactory", false, DexPatchManager.getInstance().getContext().getClassLoader());
                Method getTlMethod = clz.getDeclaredMethod("getTraceLogger");
                traceLogger = getTlMethod.invoke(null);
                clz = traceLogger.getClass();
                for (int i = TRACE_LEVEL_VERBOSE_INT; i <= TRACE_LEVEL_ERROR_INT; ++i) {
                    traceMethods[i] = clz.getMethod(levelNames[i], String.class, String.class);
                    traceMethods[i].setAccessible(true);
                }
            } catch (Throwable e) {
            }
            // A placeholder logger still receives this message but leaves traceLoggerResolved
            // false, so the lookup is redone on the next call until the real logger appears.
            if (traceLogger != null
                    && !("com.alipay.mobile.common.logging.api.LoggerFactory$NullTraceLogger".equals(traceLogger.getClass().getName()))) {
                traceLoggerResolved = true;
            }
        }

        try {
            if (traceLogger != null) {
                traceMethods[level].invoke(traceLogger, tag, msg);
                return 0;
            }

        } catch (Throwable e) {
            return -1;
        }

        return -1;
    }

    public static class LogInfo {
        public int level;
        public String tag;
        public String msg;
    }

    public static synchronized void noteLoggerInited() {
        // Setting the flag before replaying makes the nested trace calls forward instead of
        // re-buffering; both methods lock the class, so no new message can join the list during
        // the replay.
        loggerInited = true;
        for (LogInfo logInfo : pendingLogs) {
            trace(logInfo.level, logInfo.tag, logInfo.msg);
        }
        pendingLogs.clear();
    }

}
