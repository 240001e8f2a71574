/*
 * Keeps WebChromeClient's default progress handling, then passes the WebView and its new progress
 * value to i.a().
 */
package com.edu.android.daliketang.browser.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bytedance.android.monitor.webview.i;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProgressChromeClient extends WebChromeClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        if (PatchProxy.proxy(new Object[]{webView, new Integer(newProgress)}, this, changeQuickRedirect, false, 3735).isSupported) {
            return;
        }
        // The superclass runs first, so the default handling is added to, not replaced.
        super.onProgressChanged(webView, newProgress);
        i.a().a(webView, newProgress);
    }
}
