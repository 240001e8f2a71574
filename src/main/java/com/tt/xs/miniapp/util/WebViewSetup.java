package com.tt.xs.miniapp.util;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The settings a game's web view pages need: DOM storage and local files.
 */
public class WebViewSetup {
    public static void configure(Context context, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
    }
}
