// Stand-in for the patch engine's DexPatchContext: its callbacks into the hosting app.
package com.alipay.dexpatch;

import java.io.File;
import java.util.List;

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
