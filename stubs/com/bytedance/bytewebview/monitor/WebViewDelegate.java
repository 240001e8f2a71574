// Stand-in for ByteWebView's web view monitor (com.bytedance.bytewebview.monitor.WebViewDelegate), a class of the
// web-view SDK that the tree lacks: while enabled it records the page loads of its web view in a StatInfo.
package com.bytedance.bytewebview.monitor;

import android.net.http.SslError;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public class WebViewDelegate {
    private final StatInfo statInfo = new StatInfo();
    private boolean enabled = true;
    private MonitorConfig monitorConfig;

    public WebViewDelegate(WebView webView) {
    }

    public StatInfo getStatInfo() {
        return statInfo;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMonitorConfig(MonitorConfig monitorConfig) {
        this.monitorConfig = monitorConfig;
    }

    public void onLoadUrl(WebView view, String url) {
        if (!enabled) return;
        statInfo.url = url;
        statInfo.loadStart = SystemClock.elapsedRealtime();
    }

    public void onPageStarted(WebView view, String url) {
        if (enabled) statInfo.pageStart = SystemClock.elapsedRealtime();
    }

    public void onPageFinished(WebView view, String url) {
        if (enabled) statInfo.pageFinish = SystemClock.elapsedRealtime();
    }

    public void onProgressChanged(int progress) {
        if (enabled) statInfo.progress = progress;
    }

    public void onReceivedTitle() {
    }

    public void onReceivedError(WebView view, int errorCode, String failingUrl) {
        if (enabled) statInfo.errorCode = errorCode;
    }

    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (enabled && error != null) statInfo.errorCode = error.getErrorCode();
    }

    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        if (enabled && response != null) statInfo.errorCode = response.getStatusCode();
    }

    public void onReceivedSslError(WebView view, SslError error) {
        if (enabled && error != null) statInfo.errorCode = error.getPrimaryError();
    }

    public void onInterceptRequest(String url) {
        if (enabled) statInfo.interceptedRequests++;
    }

    public void onRequestHandled(String url) {
    }

    public void onOfflineCacheHit(String url) {
        if (enabled) statInfo.offlineHits++;
    }

    public void onPreloadCacheHit(String url) {
        if (enabled) statInfo.preloadHits++;
    }

    public void onAttachedToWindow(WebView view) {
    }

    public void onDetachedFromWindow(WebView view) {
    }

    public void onVisibilityChanged(View view, boolean visible) {
    }
}
