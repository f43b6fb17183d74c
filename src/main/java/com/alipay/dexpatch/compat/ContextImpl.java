/*
 * Adapts the patch framework's DexPatchContext callbacks to the host app, reaching host-side
 * classes by reflection so no compile-time link to them exists. Requests for a restart mark or a
 * success report that arrive before setOuterEnvInited is called are only remembered in static
 * flags, and that method replays them once; after it, they run at once. Process checks compare the
 * current process name, read once from ActivityThread and cached in processName, with the package
 * name of DexPatchManager's context. In the patch callbacks, failures are caught rather than
 * thrown and become a null, false or no-op result, usually with an error-level trace through
 * LoggerImpl.
 */
package com.alipay.dexpatch.compat;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.dexpatch.DexPatchContext;
import com.alipay.dexpatch.DexPatchManager;
import com.alipay.dexpatch.SystemClassLoaderAdder;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContextImpl implements DexPatchContext {
    /**
     * Cached DexPatchBridge class.
     */
    public Class dexPatchBridgeClass;
    /**
     * Set when a restart is requested before the outer environment is initialized.
     */
    public static boolean pendingKillProcess = false;
    /**
     * Set when a success report is requested before the outer environment is initialized.
     */
    public static boolean pendingPatchSuccessMonitor = false;
    /**
     * Filled by getCurrentProcessName; while it is null or empty the name is looked up again on
     * each call.
     */
    public static String processName;

    @Override
    public String getModuleName(String bundleName) {
        // Identity mapping: each bundle is treated as its own module.
        return bundleName;
    }

    @Override
    public int getClassLoaderType(String moduleName) {
        // Only the exact string "host" maps to type 0; any other name, including null, maps to 1.
        return "host".equals(moduleName) ? 0 : 1;
    }

    @Override
    public boolean loadByOriginClassLoader(int classLoaderType, String className) {
        // Always false, so no class is routed to the original loader through this context.
        return false;
    }

    @Override
    public boolean isPureProcess() {
        try {
            // An unreadable name counts as pure, as does a missing context (the null package name
            // never matches) or a name that differs from the package name; only a process named
            // exactly after the package, as the default main process is on Android, yields false.
            String currentProcessName = getCurrentProcessName();
            if (TextUtils.isEmpty(currentProcessName)) {
                return true;
            }

            Context ctx = DexPatchManager.getInstance().getContext();
            String myProcessName = ctx == null ? null : ctx.getPackageName();
            return !currentProcessName.equals(myProcessName);
        } catch (Throwable tr) {

        }
        // Also reached when anything above threw; the throwable is dropped without logging, and
        // the process is treated as pure.
        return true;
    }

    @Override
    public String getOriginDexFilePath(String bundleName) {
        // The bridge class is loaded on first use and kept in the field; if loading fails the
        // field stays null, the lookup below throws, null is returned after logging, and the next
        // call tries the load again.
        if (dexPatchBridgeClass == null) {
            try {
                dexPatchBridgeClass = Class
                    .forName("com.alipay.dexpatch.compat.DexPatchBridge");
            } catch (Throwable tr) {
                LoggerImpl.trace(
                    LoggerImpl.TRACE_LEVEL_ERROR_INT,
                    "DexP.ContextImpl",
                    Log.getStackTraceString(tr));
            }
        }

        try {
            Method method = dexPatchBridgeClass.getDeclaredMethod(
                "getBundleDexFilePath", String.class);
            // Static method, hence the null receiver.
            return (String) method.invoke(null, bundleName);
        } catch (Throwable tr) {
            LoggerImpl.trace(
                LoggerImpl.TRACE_LEVEL_ERROR_INT,
                "DexP.ContextImpl",
                Log.getStackTraceString(tr));
            return null;
        }
    }

    @Override
    public boolean customPatch(ClassLoader cl, List<File> dexFiles,
                               String outputDir) {
        // Every guard must hold: a PathClassLoader or subclass, at least one dex file and a
        // non-empty output directory; otherwise nothing is installed and false is returned.
        if (cl != null && (cl instanceof PathClassLoader) && dexFiles != null
            && dexFiles.size() > 0 && !TextUtils.isEmpty(outputDir)) {
            try {
                SystemClassLoaderAdder.installDexes(null,
                    (PathClassLoader) cl, new File(outputDir), dexFiles,
                    false);
                // markDPDexPatch is looked up among the loader's runtime class's own methods only,
                // not inherited ones. A stock PathClassLoader has none; its dexes are installed all
                // the same, so true is returned unless the install or an existing mark fails.
                try {
                    Method markMethod = cl.getClass().getDeclaredMethod(
                        "markDPDexPatch");
                    markMethod.setAccessible(true);
                    markMethod.invoke(cl);
                } catch (NoSuchMethodException noMark) {
                }
                return true;
            } catch (Throwable tr) {
                LoggerImpl.trace(
                    LoggerImpl.TRACE_LEVEL_ERROR_INT,
                    "DexP.ContextImpl",
                    Log.getStackTraceString(tr));
            }
        }
        return false;
    }

    @Override
    public void beforeModulePatchLoad(String modulePath) {
        // Before setOuterEnvInited this only sets a boolean, so several early calls collapse into
        // a single success report when the flag is replayed.
        if (!outerEnvInited) {
            pendingPatchSuccessMonitor = true;
        } else {
            monitorPatchSuccess();
        }
    }

    @Override
    public void onPatchPrepared(String patchName) {
        LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_INFO_INT, "DexP.ContextImpl",
            "onPatchPrepared: patchName" + patchName);

        // Same deferral as beforeModulePatchLoad; both callbacks share the one pending flag.
        if (!outerEnvInited) {
            pendingPatchSuccessMonitor = true;
        } else {
            monitorPatchSuccess();
        }
    }

    @Override
    public void triggerKillProcess() {
        // The restart is only marked in the host, not carried out here; an early request waits in
        // pendingKillProcess.
        if (!outerEnvInited) {
            pendingKillProcess = true;
        } else {
            markNeedRestart();
        }
    }

    @Override
    public void triggerKillPureProcesses(List<String> pureProcesses) {
        // Null or empty input kills nothing.
        if (pureProcesses == null || pureProcesses.size() <= 0) {
            return;
        }

        // Only names in this fixed five-entry set may be killed; a requested name outside it is
        // dropped, so of two requested names with one in the set, at most that one is killed.
        Set<String> whiteList = new HashSet<String>();
        whiteList.add("com.eg.android.AlipayGphone:lite1");
        whiteList.add("com.eg.android.AlipayGphone:lite2");
        whiteList.add("com.eg.android.AlipayGphone:lite3");
        whiteList.add("com.eg.android.AlipayGphone:lite4");
        whiteList.add("com.eg.android.AlipayGphone:lite5");

        Set<String> toBeKilledProcess = new HashSet<String>();
        for (String process : pureProcesses) {
            if (whiteList.contains(process)) {
                toBeKilledProcess.add(process);
            }
        }

        try {
            // A missing context, a failing service lookup or any other error here is logged and
            // ends the loop, so later matches are not killed.
            Context ctx = DexPatchManager.getInstance().getContext();
            ActivityManager activityMgr = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = activityMgr
                .getRunningAppProcesses();
            int myUid = Process.myUid();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // A process is killed only if it is running, shares this app's uid and passed the
                // filter above; requested names that are not running are ignored.
                if (myUid == process.uid && toBeKilledProcess.contains(process.processName)) {
                    LoggerImpl.trace(
                        LoggerImpl.TRACE_LEVEL_DEBUG_INT,
                        "DexP.ContextImpl",
                        "triggerKillPureProcesses: killing processName="
                            + process.processName);
                    Process.killProcess(process.pid);
                }
            }
        } catch (Throwable throwable) {
            LoggerImpl.trace(
                LoggerImpl.TRACE_LEVEL_ERROR_INT,
                "DexP.ContextImpl",
                Log.getStackTraceString(throwable));
        }
    }

    /**
     * Calls the host's static setNeedRestart(context, true) on a class loaded through the
     * context's class loader; a missing class or method is logged and otherwise ignored.
     */
    public static void markNeedRestart() {
        try {
            Context ctx = DexPatchManager.getInstance().getContext();
            Class<?> killProcessClazz = ctx
                .getClassLoader()
                .loadClass(
                    "com.alipay.android.phone.mobilecommon.dynamicrelease.KillProcess");
            Method markNeedRestartMethod = killProcessClazz
                .getDeclaredMethod("setNeedRestart", Context.class,
                    Boolean.TYPE);
            markNeedRestartMethod.invoke(null, ctx, true);
        } catch (Throwable tr) {
            LoggerImpl.trace(
                LoggerImpl.TRACE_LEVEL_ERROR_INT,
                "DexP.ContextImpl",
                Log.getStackTraceString(tr));
        }
    }

    /**
     * Sends two success reports in separate try blocks so that a failure of the first, such as a
     * missing method, does not stop the second; both pass a null Throwable.
     */
    public static void monitorPatchSuccess() {
        try {
            LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_INFO_INT, "DexP.ContextImpl",
                "monitorDexPatchSuccess");
            Context ctx = DexPatchManager.getInstance().getContext();
            Class<?> processorClazz = ctx
                .getClassLoader()
                .loadClass(
                    "com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch.HotpatchProcessor");
            Method method = processorClazz.getDeclaredMethod(
                "monitorDexPatchSuccess", Context.class, Throwable.class);
            method.invoke(null, ctx, null);
        } catch (Throwable tr) {
            LoggerImpl.trace(
                LoggerImpl.TRACE_LEVEL_ERROR_INT,
                "DexP.ContextImpl",
                Log.getStackTraceString(tr));
        }

        try {
            Context ctx = DexPatchManager.getInstance().getContext();
            Class<?> processorClazz = ctx
                .getClassLoader()
                .loadClass(
                    "com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch.HotpatchProcessor");
            Method method = processorClazz.getDeclaredMethod(
                "monitorAndfixSuccess", Context.class, Throwable.class);
            method.invoke(null, ctx, null);
        } catch (Throwable tr) {
            LoggerImpl.trace(
                LoggerImpl.TRACE_LEVEL_ERROR_INT,
                "DexP.ContextImpl",
                Log.getStackTraceString(tr));
        }
    }

    public static String getCurrentProcessName() {
        // The cache is used only when non-empty, so an earlier null or empty result leads to a
        // fresh lookup.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        // see: ActivityThread.currentActivityThread().getProcessName();
        try {
            // Both the static accessor and the instance getter of ActivityThread are found through
            // getDeclaredMethodInHierarchy, which also makes them accessible before invoking.
            Class<?> atClazz = Class.forName("android.app.ActivityThread");
            // ActivityThread.currentActivityThread
            Method curAtMethod = getDeclaredMethodInHierarchy(atClazz, "currentActivityThread", null);
            Object curActivityThread = curAtMethod.invoke(null);
            // ActivityThread.getProcessName
            Method procNameMethod = getDeclaredMethodInHierarchy(atClazz, "getProcessName", null);
            processName = (String) procNameMethod.invoke(curActivityThread);
            return processName;
        } catch (Throwable tr) {
            LoggerImpl.trace(
                LoggerImpl.TRACE_LEVEL_ERROR_INT,
                "DexP.ContextImpl",
                Log.getStackTraceString(tr));
            // Nothing is cached on failure, so the next call retries the lookup.
            return null;
        }
    }

    /**
     * Get a declared method from the class hierarchy (including super classes)
     * and make it accessible.
     */
    public static Method getDeclaredMethodInHierarchy(Class<?> clazz,
                                                      String methodName, Class[] params)
            throws NoSuchMethodException {
        Method method = null;
        try {
            // A null params array selects the no-argument method.
            if (params == null) {
                method = clazz.getDeclaredMethod(methodName);
            } else {
                method = clazz.getDeclaredMethod(methodName, params);
            }
        } catch (NoSuchMethodException e) {
            // The search moves up one superclass at a time; past the root the superclass is null
            // and a new NoSuchMethodException carrying only the method name is thrown.
            Class<?> superClazz = clazz.getSuperclass();
            if (superClazz == null) {
                throw new NoSuchMethodException(methodName);
            } else {
                return getDeclaredMethodInHierarchy(superClazz, methodName,
                        params);
            }
        }
        // Reached only when the lookup on this class succeeded, so method is non-null here.
        method.setAccessible(true);
        return method;
    }


    // ----
    // outer framework init
    // ----
    public static boolean outerEnvInited = false;

    public static void setOuterEnvInited() {
        // The flag is set before replaying so any request made during the replay runs directly
        // instead of being parked again; each pending flag is cleared before its action, and the
        // restart mark is replayed before the success report.
        outerEnvInited = true;
        if (pendingKillProcess) {
            pendingKillProcess = false;
            markNeedRestart();
        }
        if (pendingPatchSuccessMonitor) {
            pendingPatchSuccessMonitor = false;
            monitorPatchSuccess();
        }
    }

    public static void setOuterFrameworkInited() {
        // Only delegates to DexPatchManager; outerEnvInited and the pending flags are left
        // untouched.
        DexPatchManager.getInstance().trigPreparePatch();
    }
}
