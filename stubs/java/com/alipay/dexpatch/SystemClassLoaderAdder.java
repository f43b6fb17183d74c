// Stand-in for the patch engine's SystemClassLoaderAdder: adds patch dex files in front of an app class loader's path list.
package com.alipay.dexpatch;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.List;

public class SystemClassLoaderAdder {

    /**
     * The first and the last parameter are the engine's own; they are not used here.
     */
    public static void installDexes(Object application, PathClassLoader loader, File dexOptDir,
                                    List<File> files, boolean isProtectedApp) throws Throwable {
        Field pathListField = BaseDexClassLoader.class.getDeclaredField("pathList");
        pathListField.setAccessible(true);
        Object pathList = pathListField.get(loader);
        Field elementsField = pathList.getClass().getDeclaredField("dexElements");
        elementsField.setAccessible(true);
        Object[] before = (Object[]) elementsField.get(pathList);

        StringBuilder dexPath = new StringBuilder();
        for (File file : files) {
            if (dexPath.length() > 0) {
                dexPath.append(File.pathSeparatorChar);
            }
            dexPath.append(file.getAbsolutePath());
        }
        pathList.getClass().getDeclaredMethod("addDexPath", String.class, File.class)
            .invoke(pathList, dexPath.toString(), dexOptDir);

        // addDexPath appends; move the new elements ahead of the old ones.
        Object[] after = (Object[]) elementsField.get(pathList);
        int added = after.length - before.length;
        Object[] patched = (Object[]) Array.newInstance(before.getClass().getComponentType(), after.length);
        System.arraycopy(after, before.length, patched, 0, added);
        System.arraycopy(before, 0, patched, added, before.length);
        elementsField.set(pathList, patched);
    }
}
