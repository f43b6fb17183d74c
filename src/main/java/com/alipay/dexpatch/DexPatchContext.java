package com.alipay.dexpatch;

import java.io.File;
import java.util.List;

/**
 * The patch engine's callbacks into the hosting app.
 */
public interface DexPatchContext {

    String getModuleName(String bundleName);

    int getClassLoaderType(String moduleName);

    boolean loadByOriginClassLoader(int classLoaderType, String className);

    boolean isPureProcess();

    String getOriginDexFilePath(String bundleName);

    boolean customPatch(ClassLoader cl, List<File> dexFiles, String outputDir);

    void beforeModulePatchLoad(String modulePath);

    void onPatchPrepared(String patchName);

    void triggerKillProcess();

    void triggerKillPureProcesses(List<String> pureProcesses);
}
