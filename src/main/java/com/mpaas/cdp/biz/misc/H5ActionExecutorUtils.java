/*
 * A static helper that launches H5 apps through MPNebula.
 */
package com.mpaas.cdp.biz.misc;

import android.os.Bundle;

import com.mpaas.nebula.adapter.api.MPNebula;

public class H5ActionExecutorUtils {

    /**
     * Starts the H5 app with the action's parameters in the H5 container; 1 when started.
     */
    public static int startH5App(String appId, Bundle params) {
        MPNebula.startApp(appId, params);
        // Always 1; the status does not depend on what startApp did.
        return 1;
    }
}
