/*
 * Turns an action URI into an app launch. Its query parameters become a String Bundle, appId and
 * h5app must both be present, and h5app picks between the H5 launcher and the framework's
 * startApp.
 */
package com.mpaas.cdp.biz.misc;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.util.AdLog;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class ActionExecutorUtils {

    /**
     * Returns -1 when appId or h5app is missing or empty. When h5app equals "true" in any case it
     * returns the H5 launcher's result, otherwise 1 after starting the app; spaceObjectInfo is not
     * read.
     */
    public static int executeAction(SpaceObjectInfo spaceObjectInfo, String action) {
        Uri uri = Uri.parse(action);
        Bundle extras = getParams(uri);
        String appId = extras.getString("appId");
        if (StringUtils.isEmpty(appId)) {
            return -1;
        }
        String h5app = extras.getString("h5app");
        if (TextUtils.isEmpty(h5app)) {
            return -1;
        }
        if ("true".equalsIgnoreCase(h5app)) {
            return startH5App(appId, extras);
        }
        // Any h5app value other than "true", such as "false" or "yes", takes this native launch
        // path.
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("", appId, extras);
        return 1;
    }

    public static Bundle getParams(Uri uri) {
        Bundle extras = new Bundle();
        for (String name : getQueryParameterNames(uri)) {
            // getQueryParameter returns the first value of a repeated name, so later values are
            // dropped.
            extras.putString(name, uri.getQueryParameter(name));
        }
        return extras;
    }

    /**
     * Splits the raw encoded query on '&' and takes each name up to its first '=', decoding only
     * the name. Names keep first-seen order and duplicates collapse; e.g. "a=1&b&a=2" yields [a,
     * b], with "b" taken whole because its '=' search lands past the next '&'.
     */
    public static Set<String> getQueryParameterNames(Uri uri) {
        String query = uri.getEncodedQuery();
        if (query == null) {
            return Collections.emptySet();
        }
        Set<String> names = new LinkedHashSet<>();
        int start = 0;
        do {
            int next = query.indexOf('&', start);
            int end = next == -1 ? query.length() : next;
            int separator = query.indexOf('=', start);
            if (separator > end || separator == -1) {
                separator = end;
            }
            names.add(Uri.decode(query.substring(start, separator)));
            start = end + 1;
        } while (start < query.length());
        return Collections.unmodifiableSet(names);
    }


    /**
     * Any exception from the H5 launcher is logged and reported as -1, the same code used for
     * missing parameters.
     */
    public static int startH5App(String appId, Bundle bundle) {
        try {
            return H5ActionExecutorUtils.startH5App(appId, bundle);
        } catch (Exception e) {
            AdLog.e(e);
            return -1;
        }

    }
}
