// Stand-in for the mPaaS share kit's WeChat entry activity: hands WeChat's intent to the WeChat SDK and finishes after the response.
package com.alipay.android.shareassist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class DefaultWXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "DefaultWXEntryActivity";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only handles WeChat's callbacks; nothing here sends to WeChat, so no app id is registered.
        api = WXAPIFactory.createWXAPI(this, null, false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (!api.handleIntent(intent, this)) {
            LoggerFactory.getTraceLogger().warn(TAG, "intent not handled by the WeChat SDK");
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        LoggerFactory.getTraceLogger().info(TAG, "onReq type=" + req.getType());
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LoggerFactory.getTraceLogger().info(TAG, "onResp type=" + resp.getType() + " errCode=" + resp.errCode);
        finish();
    }
}
