/*
 * Gives mini-app code a WebView together with the width and height reported by its host.
 */
package com.tt.xs.frontendapiinterface;

import android.webkit.WebView;

import com.tt.xs.miniapphost.process.annotation.MiniAppProcess;

@MiniAppProcess
public interface WebViewHost {
    /**
     * 获取WebView
     */
    @MiniAppProcess
    WebView getWebView();
    @MiniAppProcess
    int getWidth();
    @MiniAppProcess
    int getHeight();
}
