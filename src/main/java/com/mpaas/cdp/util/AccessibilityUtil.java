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
        view.setContentDescription(AdMisc.getAccessibilityInfo(null));
    }
}
