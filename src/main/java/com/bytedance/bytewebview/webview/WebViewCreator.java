package com.bytedance.bytewebview.webview;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.bytedance.bytewebview.template.Template;

/**
 * webView工厂类
 */
public interface WebViewCreator {
    /**
     * 创建webView
     */
    WebView create(Context context, String url, boolean bindMessageChannel, Bundle bundle, Template template);
}
