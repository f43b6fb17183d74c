// Stand-in for the framework's dynamic-release HotpatchProcessor: reports applied hot patches to the monitor log.
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports applied hot patches to the monitor log; loaded by name from the patch bridge.
 */
public class HotpatchProcessor {
    public static final String BIZ = "DynamicRelease";

    public static void monitorDexPatchSuccess(Context context, Throwable tr) {
        report(context, "DexPatch", tr);
    }

    public static void monitorAndfixSuccess(Context context, Throwable tr) {
        report(context, "Andfix", tr);
    }

    private static void report(Context context, String type, Throwable tr) {
        Map<String, String> ext = new HashMap<String, String>();
        ext.put("package", context.getPackageName());
        if (tr != null) {
            ext.put("error", String.valueOf(tr));
        }
        LoggerFactory.getMonitorLogger().mtBizReport(BIZ, type, tr == null ? "success" : "fail", ext);
    }
}
