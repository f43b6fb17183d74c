/*
 * Forwards footprint and business-report monitoring events to a monitor logger resolved by
 * reflection from the host's logging factory. Before noteLoggerInited, each event is stored as a
 * MonitorInfo tagged with its kind in pendingInfos, which holds at most the newest 1000 events of
 * both kinds together. noteLoggerInited resolves the logger and its two methods, sets
 * loggerInited, and replays the buffer in arrival order through the same report methods. Once
 * loggerInited is true, an event is passed on only if the matching resolved method exists, and
 * invocation errors are written through LoggerImpl.trace.
 */
package com.alipay.dexpatch.compat;

import android.util.Log;

import com.alipay.dexpatch.DexPatchManager;
import com.alipay.dexpatch.util.DPMonitor;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MonitorImpl implements DPMonitor.DPMonitorImpl {

    /**
     * Becomes true only in noteLoggerInited, even when resolution there failed; from then on no
     * event is buffered.
     */
    public static boolean loggerInited = false;
    public static final List<MonitorInfo> pendingInfos = Collections.synchronizedList(new ArrayList<MonitorInfo>());

    public static synchronized void reportFootprint(String eventId, String arg1, String arg2, String arg3, String arg4, Map<String, String> extParams) {
        if (!loggerInited) {
            MonitorInfo info = new MonitorInfo();
            info.type = 0;
            info.category = eventId;
            info.action = arg1;
            info.label = arg2;
            info.value = arg3;
            info.extra = arg4;
            info.extras = extParams;
            pendingInfos.add(info);
            // Cap shared with reportBizReport: adding the 1001st event of either kind drops the
            // oldest one.
            if ( pendingInfos.size() > 1000) {
                pendingInfos.remove(0);
            }
            return;
        }

        // If resolution failed, this null check skips the event without any trace.
        try {
            // invoke the reflectively resolved MonitorLogger method
            if (monitorLogger != null && footprintMethod != null) {
                footprintMethod.invoke(monitorLogger, eventId, arg1, arg2, arg3, arg4, extParams);
            }
        } catch (Throwable el) {
            LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, "DexP.MonitorImpl", Log.getStackTraceString(el));
        }
    }

    @Override
    public void footprint(String eventId, String arg1, String arg2, String arg3, String arg4, Map<String, String> extParams) {
        reportFootprint(eventId, arg1, arg2, arg3, arg4, extParams);
    }

    @Override
    public void mtBizReport(String eventId, String arg1, String arg2, Map<String, String> extParams) {
        reportBizReport(eventId, arg1, arg2, extParams);
    }

    /**
     * Set once by noteLoggerInited and read by both report methods under the class lock.
     */
    public static Object monitorLogger = null;
    public static Method footprintMethod = null;
    public static Method mtBizReportMethod = null;

    public static synchronized void reportBizReport(String eventId, String arg1, String arg2, Map<String, String> extParams) {
        if (!loggerInited) {
            MonitorInfo info = new MonitorInfo();
            // Type 1 marks a business report; value and extra stay null because this report takes
            // no such arguments.
            info.type = 1;
            info.category = eventId;
            info.action = arg1;
            info.label = arg2;
            info.extras = extParams;
            pendingInfos.add(info);
            if ( pendingInfos.size() > 1000) {
                pendingInfos.remove(0);
            }
            return;
        }
        try {
            // invoke the reflectively resolved MonitorLogger method
            if (monitorLogger != null && mtBizReportMethod != null) {
                mtBizReportMethod.invoke(monitorLogger, eventId, arg1, arg2, extParams);
            }
        } catch (Throwable el) {
            LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, "DexP.MonitorImpl", Log.getStackTraceString(el));
        }
    }

    public static synchronized void noteLoggerInited() {
        try {
            Class loggerFactoryClz = DexPatchManager.getInstance().getContext().getClassLoader().loadClass("com.alipay.mobile.common.logging.api.LoggerFactory");
            Method getMonitorLoggerMethod = loggerFactoryClz.getMethod("getMonitorLogger");
            getMonitorLoggerMethod.setAccessible(true);
            // getMonitorLogger is static, so the class object passed as receiver is ignored.
            monitorLogger = getMonitorLoggerMethod.invoke(loggerFactoryClz);
            Class monitorLoggerClz = monitorLogger.getClass();
            footprintMethod = monitorLoggerClz.getMethod("footprint", String.class, String.class, String.class, String.class, String.class,
                    java.util.Map.class);
            footprintMethod.setAccessible(true);
            mtBizReportMethod = monitorLoggerClz.getMethod("mtBizReport", String.class, String.class, String.class, java.util.Map.class);
            mtBizReportMethod.setAccessible(true);
        } catch (Throwable el) {
            LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, "DexP.MonitorImpl", Log.getStackTraceString(el));
        }
        // Set after the lookup whatever its outcome and before the replay, so replayed calls
        // forward instead of re-entering the buffer; the class lock is held throughout, so no new
        // report interleaves.
        loggerInited = true;
        for (MonitorInfo info : pendingInfos) {
            // Entries are only created with type 0 or 1, and each is replayed through its matching
            // report method.
            if (info.type == 0) {
                reportFootprint(info.category, info.action, info.label, info.value, info.extra, info.extras);
            } else if (info.type == 1) {
                reportBizReport(info.category, info.action, info.label, info.extras);
            }

        }
        pendingInfos.clear();
    }

    public static class MonitorInfo {
        public int type; // 0: footprint  1: mtBizReport
        public String category;
        public String action;
        public String label;
        public String value; // only for footprint
        public String extra; // only for footprint
        public Map<String, String> extras;

        /**
         * Private constructor: entries are created only by MonitorImpl's own report methods.
         */
        private MonitorInfo() {}
    }


}
