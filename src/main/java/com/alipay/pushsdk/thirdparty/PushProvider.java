/*
 * The contract for a maker's push channel: connect starts fetching that maker's token, using the
 * given context.
 */
package com.alipay.pushsdk.thirdparty;

import android.content.Context;

/**
 * A maker's push channel that connects to get its token.
 */
public interface PushProvider {
    void connect(Context context);
}
