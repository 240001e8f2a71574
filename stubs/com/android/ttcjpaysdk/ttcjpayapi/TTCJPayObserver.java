// Stand-in for the cashier SDK's observer: the pay result, the cashier's tracking events and monitor data.
package com.android.ttcjpaysdk.ttcjpayapi;

import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Map;

public interface TTCJPayObserver {
    void onPayCallback(TTCJPayResult result);

    void onEvent(String action, Map<String, String> params);

    void onMonitor(String serviceName, int status, JSONObject extra);

    void onWebViewInit(WeakReference<WebView> webView);
}
