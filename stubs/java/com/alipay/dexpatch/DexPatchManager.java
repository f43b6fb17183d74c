// Stand-in for the patch engine's manager (patches are not fetched): holds the app context and the host's three
// implementations, hands the dex files found in the app's patch folder to the host's customPatch and reports the outcome.
package com.alipay.dexpatch;

import android.content.Context;

import com.alipay.dexpatch.util.DPLogger;
import com.alipay.dexpatch.util.DPMonitor;

import java.io.File;
import java.util.Arrays;

public class DexPatchManager {
    private static final String TAG = "DexP.Manager";
    private static final DexPatchManager INSTANCE = new DexPatchManager();

    private Context context;
    private DexPatchContext dexPatchContext;
    private DPLogger.DPLoggerImpl logger;
    private DPMonitor.DPMonitorImpl monitor;

    public static DexPatchManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, DexPatchContext dexPatchContext,
                     DPLogger.DPLoggerImpl logger, DPMonitor.DPMonitorImpl monitor) {
        this.context = context;
        this.dexPatchContext = dexPatchContext;
        this.logger = logger;
        this.monitor = monitor;
    }

    public Context getContext() {
        return context;
    }

    public void trigPreparePatch() {
        File patchDir = context.getDir("dexpatch", Context.MODE_PRIVATE);
        File[] dexFiles = patchDir.listFiles((dir, name) -> name.endsWith(".dex"));
        if (dexFiles == null || dexFiles.length == 0) {
            return;
        }
        Arrays.sort(dexFiles);
        File outputDir = new File(patchDir, "oat");
        boolean patched = dexPatchContext.customPatch(context.getClassLoader(),
            Arrays.asList(dexFiles), outputDir.getAbsolutePath());
        logger.i(TAG, "customPatch " + Arrays.toString(dexFiles) + ": " + patched);
        monitor.mtBizReport("DexPatch", "customPatch", patched ? "success" : "fail", null);
        if (patched) {
            dexPatchContext.onPatchPrepared(patchDir.getName());
        }
    }
}
