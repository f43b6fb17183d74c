/*
 * Small wrappers that set a view's accessibility description, or whether accessibility services
 * see the view at all.
 */
package com.mpaas.cdp.util;

import android.view.View;

import com.mpaas.cdp.biz.misc.AdMisc;

public class AccessibilityUtil {

    public static void setContentDesc(View view, String desc) {
        view.setContentDescription(desc);
    }

    /**
     * The module's default description of an ad.
     */
    public static void setDefaultContentDesc(View view) {
        // Passes null, so the text depends entirely on what AdMisc returns for no space.
        view.setContentDescription(AdMisc.getAccessibilityInfo(null));
    }

    /**
     * Hides the view from accessibility services.
     */
    public static void setDisable(View view) {
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    public static void setImportantForAccessibility(View view) {
        // Reverses setDisable by marking the view as important to accessibility services.
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }
}
