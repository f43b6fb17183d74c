/*
 * Collects space codes waiting for a server time update and, when the local broadcast for
 * SERVER_TIME_UPDATED arrives, tells their ad views to refresh. addPendingSpaceCode fills a
 * concurrent map used as a set, and process drains it by calling onChange(null) on each registered
 * callback whose key starts with the space code followed by +. The singleton must be created
 * through getInstance before the broadcast for the receiver to exist.
 */
package com.mpaas.cdp.biz.misc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.biz.IAdDataChangeCallBack;
import com.mpaas.cdp.biz.IBizInternalService;
import com.mpaas.cdp.util.AdLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class TimeHelper {

    public static TimeHelper myself;
    /**
     * Values are unused placeholders; repeated adds of a code collapse into one entry, and the
     * concurrent map lets process remove keys while iterating over them.
     */
    public Map<String, String> pendingSpaceCodes = new ConcurrentHashMap<String, String>();

    /**
     * The receiver is registered once, on the first getInstance. If the manager is null nothing
     * is registered, and since process is only called from this receiver, pending codes are never
     * flushed.
     */
    public TimeHelper() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alipay.mobile.timeservice.SERVER_TIME_UPDATED");
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AdLog.d("TimeHelper onReceive");
                try {
                    process();
                } catch (Exception e) {
                    AdLog.e(e);
                }
            }
        };
        if (broadcastManager != null) {
            broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
            AdLog.d("TimeHelper registerReceiver");
        }
    }

    public static TimeHelper getInstance() {
        if (myself == null) {
            myself = new TimeHelper();
        }
        return myself;
    }

    private void process() {
        if (!pendingSpaceCodes.isEmpty()) {
            CdpAdvertisementService adService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface(CdpAdvertisementService.class.getName());
            if (adService != null && adService instanceof IBizInternalService) {
                Map<String, IAdDataChangeCallBack> callBackMap =
                        ((IBizInternalService) adService).getAdvertisementViewCallBackMap();
                // Returning here, or when the service is missing or not an IBizInternalService,
                // keeps all pending codes for the next broadcast.
                if (callBackMap == null) {
                    return;
                }
                for (String spaceCode : pendingSpaceCodes.keySet()) {
                    // The code is removed before its callbacks run, so it is cleared even when no
                    // key matches; if a callback throws, codes not yet reached stay pending.
                    pendingSpaceCodes.remove(spaceCode);
                    for (String key : callBackMap.keySet()) {
                        // The + separator keeps prefixes apart: code home matches home+1 but not
                        // homepage+1.
                        if (key != null && key.startsWith(spaceCode + "+")) {
                            IAdDataChangeCallBack adDataChangeCallBack = callBackMap.get(key);
                            if (adDataChangeCallBack != null) {
                                AdLog.d("TimeHelper pendingSpaceCodes callback " + spaceCode);
                                adDataChangeCallBack.onChange(null);
                            }
                        }
                    }
                }
            }
        }
    }

    public void addPendingSpaceCode(String spaceCode) {
        // Empty codes are dropped, which also keeps null out of the concurrent map, since it
        // rejects null keys.
        if (TextUtils.isEmpty(spaceCode)) {
            return;
        }
        pendingSpaceCodes.put(spaceCode, "");
    }

}
