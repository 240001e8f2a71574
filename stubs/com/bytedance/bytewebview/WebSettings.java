// Stand-in for ByteWebView's settings wrapper (com.bytedance.bytewebview.WebSettings), a class of the web-view SDK
// that the tree lacks: WebViewContainer.getSettings wraps its page view's platform settings in it.
package com.bytedance.bytewebview;

public class WebSettings {
    private final android.webkit.WebSettings settings;

    public WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }
}
