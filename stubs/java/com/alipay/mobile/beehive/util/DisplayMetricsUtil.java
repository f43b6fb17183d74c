// Stand-in for the beehive kit's DisplayMetricsUtil: the screen's size in pixels.
package com.alipay.mobile.beehive.util;

import android.content.Context;

public class DisplayMetricsUtil {
    public static int getWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
