package com.bytedance.bytewebview.webview;

import android.content.Context;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

/**
 * webView工厂类
 */
public interface WebViewFactory {
    /**
     * 创建webView
     */
    @UiThread
    WebView createWebView(Context context, String bundle);

    /**
     * 绑定Webview
     */
    @UiThread
    void bindWebView(String bundle, @Nullable WebView webView);
}
