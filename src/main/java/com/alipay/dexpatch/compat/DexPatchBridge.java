/*
 * Ignores bundleName and returns the package code path of DexPatchManager's context, so every name
 * maps to the same file.
 */
package com.alipay.dexpatch.compat;

import com.alipay.dexpatch.DexPatchManager;

/**
 * Answers the engine's questions about the app's bundles; loaded by name from ContextImpl. The app
 * is a single bundle, so every bundle's dex file is the app's own code.
 */
public class DexPatchBridge {

    public static String getBundleDexFilePath(String bundleName) {
        return DexPatchManager.getInstance().getContext().getPackageCodePath();
    }
}
