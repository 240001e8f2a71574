/*
 * Callbacks the pool fires when it creates, hands out or recycles a view.
 */
package com.bytedance.ttwebview.pool;

import android.webkit.WebView;

public interface WebViewPoolListener<WV extends WebView> {
    void onCreate(WV webView);
    void onObtain(WV webView);
    void onRecycle(WV webView);
}
