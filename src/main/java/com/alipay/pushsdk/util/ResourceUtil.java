/*
 * Resolves a string by name through getIdentifier, which returns 0 when the app has no such
 * string; that case never reaches getString, which would throw.
 */
package com.alipay.pushsdk.util;

import android.content.Context;

/**
 * Looks up the app's resources by name.
 */
public final class ResourceUtil {
    /**
     * The string resource of that name in the app's package, or "" when there is none.
     */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
