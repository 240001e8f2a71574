/*
 * Mirrors the callbacks of Android's WebChromeClient, with WebViewContainer in place of WebView,
 * as a base class whose subclasses override only what they need. Most methods do nothing or return
 * false. The exceptions are the two quota callbacks, which hand back the current limit,
 * onPermissionRequest, which denies, and onJsTimeout, which returns true. The nested
 * FileChooserParams and CustomViewCallback declare no members and serve as parameter types for the
 * file chooser and custom view callbacks.
 */
package com.bytedance.bytewebview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebStorage;

import androidx.annotation.RequiresApi;

public class WebChromeClientAdapter {
    public static abstract class FileChooserParams {
    }

    public interface CustomViewCallback {
    }

    public WebChromeClientAdapter() {
    }

    public void onProgressChanged(WebViewContainer view, int newProgress) {
    }

    public void onReceivedTitle(WebViewContainer view, String title) {
    }

    public void onReceivedIcon(WebViewContainer view, Bitmap icon) {
    }

    public void onReceivedTouchIconUrl(WebViewContainer view, String url, boolean precomposed) {
    }

    public void onShowCustomView(View view, CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }

    /**
     * Returning false mirrors the platform default of not opening a new window.
     */
    public boolean onCreateWindow(WebViewContainer view, boolean isDialog,
                                  boolean isUserGesture, Message resultMsg) {
        return false;
    }

    public void onRequestFocus(WebViewContainer view) {
    }

    public void onCloseWindow(WebViewContainer window) {
    }

    /**
     * False leaves the dialog to default handling; an override that returns true must confirm or
     * cancel result itself.
     */
    public boolean onJsAlert(WebViewContainer view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebViewContainer view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsPrompt(WebViewContainer view, String url, String message, String defaultValue,
                              JsPromptResult result) {
        return false;
    }

    public boolean onJsBeforeUnload(WebViewContainer view, String url, String message, JsResult result) {
        return false;
    }

    @Deprecated
    public void onExceededDatabaseQuota(String url,
                                        String databaseIdentifier, long currentQuota, long estimatedSize,
                                        long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // Hands back currentQuota, so the database gets no more space than it already has.
        quotaUpdater.updateQuota(currentQuota);
    }

    @Deprecated
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
                                         WebStorage.QuotaUpdater quotaUpdater) {
        // Keeps the app cache at its present quota rather than growing it toward requiredStorage.
        quotaUpdater.updateQuota(quota);
    }

    public void onGeolocationPermissionsShowPrompt(String origin,
                                                   GeolocationPermissions.Callback callback) {
    }

    public void onGeolocationPermissionsHidePrompt() {
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onPermissionRequest(PermissionRequest request) {
        // Denies every request by default, so a subclass must override this to grant any resource.
        request.deny();
    }

    public void onPermissionRequestCanceled(PermissionRequest request) {
    }

    @Deprecated
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    public boolean onShowFileChooser(
            WebViewContainer webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        // False tells the caller that no chooser was shown and filePathCallback will not be
        // answered.
        return false;
    }

    @Deprecated
    public boolean onJsTimeout() {
        // True lets the timed-out script keep running.
        return true;
    }

    @Deprecated
    public void onShowCustomViewWithOrientation(View view, int requestedOrientation, CustomViewCallback callback) {

    }
}
