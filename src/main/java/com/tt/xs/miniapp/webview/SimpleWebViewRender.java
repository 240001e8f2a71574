/*
 * Pairs a WebView with its render id so the WebViewManager and a WebBridge can treat it as a
 * render; both values are fixed at construction.
 */
package com.tt.xs.miniapp.webview;

import android.webkit.WebView;

import com.tt.xs.miniapp.WebViewManager;

public class SimpleWebViewRender implements WebViewManager.WebViewRender {
    private WebView webView;
    private int renderId;

    public SimpleWebViewRender(WebView webView, int renderId) {
        this.webView = webView;
        this.renderId = renderId;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public int getRenderId() {
        return renderId;
    }

    @Override
    public int getRenderType() {
        return 0;
    }
}
