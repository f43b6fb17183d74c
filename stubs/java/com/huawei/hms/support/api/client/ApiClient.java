// Stand-in for the HMS 2.x SDK's ApiClient: a client of the HMS Core service.
package com.huawei.hms.support.api.client;

import android.content.Context;

public interface ApiClient {
    boolean isConnected();

    Context getContext();
}
