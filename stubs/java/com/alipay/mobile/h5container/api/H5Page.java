// Stand-in for the H5 container's H5Page: a WebView page; its load finishing or failing goes to the page plug-ins, and its
// script's AlipayJSBridge.call(action, paramsJson, callbackId) to the service plug-ins, answered as window[callbackId](result).
package com.alipay.mobile.h5container.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.service.H5Service;

public class H5Page implements H5CoreNode {
    private final Activity activity;
    private final Bundle params;
    private final WebView webView;
    private final H5Service service;
    private String url;

    public H5Page(Activity activity, Bundle params, final H5Service service) {
        this.activity = activity;
        this.params = params;
        this.service = service;
        this.url = params.getString("url");
        webView = new WebView(activity);
        webView.setVerticalScrollBarEnabled(params.getBoolean("enableScrollBar", true));
        if (params.containsKey("backgroundColor")) {
            webView.setBackgroundColor(params.getInt("backgroundColor"));
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                url = pageUrl;
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                service.sendPageEvent("h5PageFinished", H5Page.this);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    service.sendPageEvent("h5PageError", H5Page.this);
                }
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "AlipayJSBridge");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /** The page's JSAPI call: goes to the service plug-ins; their answer calls the page's callback. */
    @JavascriptInterface
    public void call(String action, String paramsJson, final String callbackId) {
        service.sendEvent(new H5Event(action, JSON.parseObject(paramsJson), this), new H5BridgeContext() {
            @Override
            public boolean sendBridgeResult(JSONObject result) {
                final String script = "window[" + JSON.toJSONString(callbackId) + "](" + JSON.toJSONString(result) + ")";
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.evaluateJavascript(script, null);
                    }
                });
                return true;
            }

            @Override
            public boolean sendBridgeResultWithCallbackKept(JSONObject result) {
                // This is the same as sendBridgeResult here, because this stub never drops
                // window[callbackId]. In the container, a plain sendBridgeResult ends the
                // callback.
                return sendBridgeResult(result);
            }

            @Override
            public boolean sendError(H5Event event, H5Event.Error error) {
                JSONObject result = new JSONObject();
                result.put("error", error.name());
                return sendBridgeResult(result);
            }
        });
    }

    public View getContentView() {
        return webView;
    }

    public View getRootView() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content != null ? content : webView;
    }

    public H5Context getContext() {
        return new H5Context(activity);
    }

    public Bundle getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    public void loadUrl(String url) {
        this.url = url;
        webView.loadUrl(url);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public boolean exitPage() {
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
        return true;
    }
}
