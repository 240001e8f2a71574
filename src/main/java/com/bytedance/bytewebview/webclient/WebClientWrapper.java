/*
 * Routes every WebViewClient and WebChromeClient callback of one InnerWebView through a shared
 * pipeline: bindWebView installs two forwarding clients on the view, registers for attach and
 * detach events and creates the WebViewDelegate that collects load statistics. Each callback first
 * reaches the inherited forwarder, then the delegate and, when enabled, the monitor hook, then the
 * listener of the WebViewContainer that is the view's current parent. Resource requests that
 * neither the forwarder nor the container answers fall back to the offline package and then the
 * preload cache. The web view, the delegate and the monitor flag are shared by both forwarders.
 * bindWebView must run before any callback or cache lookup, because those dereference the bound
 * view.
 */
package com.bytedance.bytewebview.webclient;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bytedance.android.monitor.webview.i;
import com.bytedance.bytewebview.InnerWebView;
import com.bytedance.bytewebview.WebChromeClientAdapter;
import com.bytedance.bytewebview.WebViewClientWrapper;
import com.bytedance.bytewebview.WebViewContainer;
import com.bytedance.bytewebview.config.GlobalConfig;
import com.bytedance.bytewebview.log.Logger2;
import com.bytedance.bytewebview.monitor.MonitorConfig;
import com.bytedance.bytewebview.monitor.StatInfo;
import com.bytedance.bytewebview.monitor.WebViewDelegate;
import com.bytedance.bytewebview.offline.OfflineInterceptor;
import com.bytedance.news.preload.cache.Config;
import com.bytedance.news.preload.cache.PreloadStats;
import com.bytedance.news.preload.cache.api.Log2;

public class WebClientWrapper implements View.OnAttachStateChangeListener {
    /**
     * Null until bindWebView runs. getWebViewContainer and loadCachedResponse dereference it
     * without a check. They work only because the forwarders receive callbacks after bindWebView
     * has installed them on this view.
     */
    private InnerWebView webView;
    /**
     * Null until bindWebView runs, and every use checks for null. Calls made before binding, such
     * as setDelegateEnabled or setObserver, therefore do nothing and are not replayed later.
     */
    @Nullable private WebViewDelegate delegate;

    /**
     * For boolean decisions the inherited handler answers first, and the container listener is
     * asked only when that answer is false, so the first true wins. For plain notifications the
     * inherited handler runs first, then the delegate (where it takes part), then the container
     * listener.
     */
    private final ForwardingWebViewClient clientForwarder = new ForwardingWebViewClient() {
        // Unlike most callbacks here, the inherited handler runs last, so the delegate, the
        // monitor hook and the container listener all see the page start before the client
        // installed through setWebViewClient.
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (delegate != null) {
                delegate.onPageStarted(view, url);
            }
            // Both the global switch and this wrapper's own flag must be true. monitorEnabled
            // starts false, so the hook never runs until setMonitorEnabled(true) is called.
            if (GlobalConfig.getInstance().isMonitorEnabled() && monitorEnabled) {
                i.a().b(view, url);
            }
            WebViewClientWrapper clientListener = getClientListener();
            if (clientListener != null) {
                clientListener.onPageStarted(getWebViewContainer(), url, favicon);
            }
            super.onPageStarted(view, url, favicon);
        }

        // The inherited handler runs first, then the delegate, then the container listener. The
        // delegate receives only the view and the URL.
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (delegate != null) {
                delegate.onPageFinished(view, url);
            }
            WebViewClientWrapper clientListener = getClientListener();
            if (clientListener != null) {
                clientListener.onPageFinished(getWebViewContainer(), url);
            }
        }

        // In this pre-M overload the delegate gets the error code and failing URL but not the
        // description. The container listener gets all four values through its legacy-named
        // method.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (delegate != null) {
                delegate.onReceivedError(view, errorCode, failingUrl);
            }
            WebViewClientWrapper clientListener = getClientListener();
            if (clientListener != null) {
                clientListener.onReceivedErrorLegacy(getWebViewContainer(), errorCode, description, failingUrl);
            }
        }

        // The delegate and the container listener receive the same request and error objects that
        // the inherited handler saw.
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (delegate != null) {
                delegate.onReceivedError(view, request, error);
            }
            WebViewClientWrapper clientListener = getClientListener();
            if (clientListener != null) {
                clientListener.onReceivedError(getWebViewContainer(), request, error);
            }
        }

        // HTTP status errors follow the same order as the other error callbacks: inherited handler
        // first, then the delegate, then the container listener.
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (delegate != null) {
                delegate.onReceivedHttpError(view, request, errorResponse);
            }
            WebViewClientWrapper clientListener = getClientListener();
            if (clientListener != null) {
                clientListener.onReceivedHttpError(getWebViewContainer(), request, errorResponse);
            }
        }

        // The inherited handler and the container listener receive the same SslErrorHandler. Any
        // proceed or cancel decision therefore comes from one of them, while the delegate receives
        // only the error for its records.
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // Logging happens only in debug builds of the global configuration and does not affect
            // the result.
            if (GlobalConfig.getInstance().isDebug()) {
                Logger2.log("bw_ByteWebClientWrapper", "byte_webview_onReceivedSslError   ");
            }
            if (delegate != null) {
                delegate.onReceivedSslError(view, error);
            }
            WebViewClientWrapper clientListener = getClientListener();
            if (clientListener != null) {
                clientListener.onReceivedSslError(getWebViewContainer(), handler, error);
            }
        }

        // The delegate is told about every request before anything else. The inherited handler is
        // then asked, and the container listener only if that returned null. The first non-null
        // response is reported as handled and returned. Otherwise the caches are tried. Example:
        // if both return null and the offline package has the URL, the offline response is
        // returned and the delegate gets onOfflineCacheHit, not onRequestHandled.
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (GlobalConfig.getInstance().isDebug()) {
                Logger2.log("bw_ByteWebClientWrapper", "byte_webview_shouldInterceptRequest   url = " + url);
            }
            if (delegate != null) {
                delegate.onInterceptRequest(url);
            }
            WebResourceResponse resp = super.shouldInterceptRequest(view, url);
            if (resp == null) {
                WebViewClientWrapper clientListener = getClientListener();
                if (clientListener != null) {
                    resp = clientListener.shouldInterceptRequestUrl(getWebViewContainer(), url);
                }
            }
            if (resp != null) {
                if (delegate != null) {
                    delegate.onRequestHandled(url);
                }
                return resp;
            }
            return loadCachedResponse(url);
        }

        // Same chain as the string overload, except that the URL is taken from the request, and
        // the container listener is asked with the request itself rather than the URL.
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // The URL stays null when the request or its Uri is null. That null is still passed to
            // the delegate, logged, and handed to loadCachedResponse.
            String url = null;
            if (request != null && request.getUrl() != null) {
                url = request.getUrl().toString();
            }
            if (GlobalConfig.getInstance().isDebug()) {
                Logger2.log("bw_ByteWebClientWrapper", "byte_webview_shouldInterceptRequest url = " + url);
            }
            if (delegate != null) {
                delegate.onInterceptRequest(url);
            }
            WebResourceResponse resp = super.shouldInterceptRequest(view, request);
            if (resp == null) {
                WebViewClientWrapper clientListener = getClientListener();
                if (clientListener != null) {
                    resp = clientListener.shouldInterceptRequest(getWebViewContainer(), request);
                }
            }
            // Only responses from the inherited handler or the container listener count as
            // handled. Cache hits are reported separately inside loadCachedResponse.
            if (resp != null) {
                if (delegate != null) {
                    delegate.onRequestHandled(url);
                }
                return resp;
            }
            return loadCachedResponse(url);
        }

        // The container listener can only add an override. If the inherited handler already
        // returned true, the listener is never asked. Example: inherited false and listener true
        // gives true, so the WebView does not load the URL itself.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean override = super.shouldOverrideUrlLoading(view, url);
            if (!override) {
                WebViewClientWrapper clientListener = getClientListener();
                if (clientListener != null) {
                    override = clientListener.shouldOverrideUrlLoadingString(getWebViewContainer(), url);
                }
            }
            return override;
        }

        // This request-based overload is used from Android N onward and follows the same
        // first-true-wins rule. The listener receives the full request rather than a string.
        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            boolean override = super.shouldOverrideUrlLoading(view, request);
            if (!override) {
                WebViewClientWrapper clientListener = getClientListener();
                if (clientListener != null) {
                    override = clientListener.shouldOverrideUrlLoading(getWebViewContainer(), request);
                }
            }
            return override;
        }

        // A plain notification: the container listener hears about each resource after the
        // inherited handler. The delegate is not involved.
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            WebViewClientWrapper clientListener = getClientListener();
            if (clientListener != null) {
                clientListener.onLoadResource(getWebViewContainer(), url);
            }
        }

        // Also reaches only the inherited handler and the container listener. The delegate takes
        // no part in it.
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            WebViewClientWrapper clientListener = getClientListener();
            if (clientListener != null) {
                clientListener.onPageCommitVisible(getWebViewContainer(), url);
            }
        }

        // Both receivers get the same cancel and continue messages. Which one is sent decides the
        // outcome, so only one of them should send it.
        @Override
        public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
            super.onTooManyRedirects(view, cancelMsg, continueMsg);
            WebViewClientWrapper clientListener = getClientListener();
            if (clientListener != null) {
                clientListener.onTooManyRedirects(getWebViewContainer(), cancelMsg, continueMsg);
            }
        }

        // As with redirects, the dontResend and resend messages are shared, and only one receiver
        // should send a reply.
        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            super.onFormResubmission(view, dontResend, resend);
            WebViewClientWrapper clientListener = getClientListener();
            if (clientListener != null) {
                clientListener.onFormResubmission(getWebViewContainer(), dontResend, resend);
            }
        }

        // History updates reach the container listener with the same URL and reload flag.
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            WebViewClientWrapper clientListener = getClientListener();
            if (clientListener != null) {
                clientListener.doUpdateVisitedHistory(getWebViewContainer(), url, isReload);
            }
        }

        // The same ClientCertRequest reaches both receivers, so at most one of them should
        // proceed, ignore or cancel it.
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
            WebViewClientWrapper clientListener = getClientListener();
            if (clientListener != null) {
                clientListener.onReceivedClientCertRequest(getWebViewContainer(), request);
            }
        }

        // The HttpAuthHandler is shared the same way. The container listener sees the request even
        // if the inherited handler already answered it.
        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
            WebViewClientWrapper clientListener = getClientListener();
            if (clientListener != null) {
                clientListener.onReceivedHttpAuthRequest(getWebViewContainer(), handler, host, realm);
            }
        }

        // A key event is taken away from the WebView if either the inherited handler or the
        // container listener returns true. The listener is asked only when the first returned
        // false.
        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            boolean bool = super.shouldOverrideKeyEvent(view, event);
            if (!bool) {
                WebViewClientWrapper clientListener = getClientListener();
                if (clientListener != null) {
                    bool = clientListener.shouldOverrideKeyEvent(getWebViewContainer(), event);
                }
            }
            return bool;
        }

        // Fires for keys the WebView did not consume. Both receivers are told, in the usual order.
        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            super.onUnhandledKeyEvent(view, event);
            WebViewClientWrapper clientListener = getClientListener();
            if (clientListener != null) {
                clientListener.onUnhandledKeyEvent(getWebViewContainer(), event);
            }
        }

        // The old and new scale are passed on unchanged, with the container in place of the
        // WebView.
        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            WebViewClientWrapper clientListener = getClientListener();
            if (clientListener != null) {
                clientListener.onScaleChanged(getWebViewContainer(), oldScale, newScale);
            }
        }

        // The realm, account and args strings are passed through to the container listener
        // unchanged.
        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
            WebViewClientWrapper clientListener = getClientListener();
            if (clientListener != null) {
                clientListener.onReceivedLoginRequest(getWebViewContainer(), realm, account, args);
            }
        }

        // Returns true if either receiver reports that it handled the loss of the render process.
        // With both false the platform treats the loss as unhandled.
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            boolean bool = super.onRenderProcessGone(view, detail);
            if (!bool) {
                WebViewClientWrapper clientListener = getClientListener();
                if (clientListener != null) {
                    bool = clientListener.onRenderProcessGone(getWebViewContainer(), detail);
                }
            }
            return bool;
        }

        // The threat type and the SafeBrowsingResponse are shared by both receivers, and either of
        // them may answer the callback.
        @RequiresApi(api = Build.VERSION_CODES.O_MR1)
        @Override
        public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
            super.onSafeBrowsingHit(view, request, threatType, callback);
            WebViewClientWrapper clientListener = getClientListener();
            if (clientListener != null) {
                clientListener.onSafeBrowsingHit(getWebViewContainer(), request, threatType, callback);
            }
        }
    };

    /**
     * Applies the same chain as clientForwarder to WebChromeClient callbacks, using the
     * container's chrome listener. Some callbacks here pass no container, because the platform
     * callback carries no WebView.
     */
    private final ForwardingWebChromeClient chromeForwarder = new ForwardingWebChromeClient() {
        // The delegate is told only that a title arrived. Only the container listener receives the
        // title text.
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (delegate != null) {
                delegate.onReceivedTitle();
            }
            WebChromeClientAdapter clientListener = getChromeListener();
            if (clientListener != null) {
                clientListener.onReceivedTitle(getWebViewContainer(), title);
            }
        }

        // Progress goes to the delegate, then to the monitor hook under the same two-flag rule as
        // page start, then to the container listener.
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (delegate != null) {
                delegate.onProgressChanged(newProgress);
            }
            if (GlobalConfig.getInstance().isMonitorEnabled() && monitorEnabled) {
                i.a().a(view, newProgress);
            }
            WebChromeClientAdapter clientListener = getChromeListener();
            if (clientListener != null) {
                clientListener.onProgressChanged(getWebViewContainer(), newProgress);
            }
        }

        // The icon bitmap goes to the container listener unchanged.
        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
            WebChromeClientAdapter clientListener = getChromeListener();
            if (clientListener != null) {
                clientListener.onReceivedIcon(getWebViewContainer(), icon);
            }
        }

        // The touch-icon URL and its precomposed flag are passed through unchanged.
        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
            WebChromeClientAdapter clientListener = getChromeListener();
            if (clientListener != null) {
                clientListener.onReceivedTouchIconUrl(getWebViewContainer(), url, precomposed);
            }
        }

        // The listener receives the raw view with no container argument, unlike most callbacks
        // here.
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            WebChromeClientAdapter clientListener = getChromeListener();
            if (clientListener != null) {
                clientListener.onShowCustomView(view, new WebChromeClientAdapter.CustomViewCallback() {
                });
            }
        }

        // The orientation variant goes to a separately named listener method.
        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            super.onShowCustomView(view, requestedOrientation, callback);
            WebChromeClientAdapter clientListener = getChromeListener();
            if (clientListener != null) {
                clientListener.onShowCustomViewWithOrientation(view, requestedOrientation, new WebChromeClientAdapter.CustomViewCallback() {
                });
            }
        }

        // The file chooser counts as handled if either receiver returns true. The platform
        // filePathCallback is handed on unchanged, so whichever receiver claims the chooser must
        // call it.
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            boolean bool = super.onShowFileChooser(view, filePathCallback, fileChooserParams);
            if (!bool) {
                WebChromeClientAdapter clientListener = getChromeListener();
                if (clientListener != null) {
                    bool = clientListener.onShowFileChooser(getWebViewContainer(), filePathCallback, new WebChromeClientAdapter.FileChooserParams() {
                    });
                }
            }
            return bool;
        }

        // A console message is consumed by the first receiver that returns true. The listener
        // receives the message object itself, with no container.
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            boolean bool = super.onConsoleMessage(consoleMessage);
            if (!bool) {
                WebChromeClientAdapter clientListener = getChromeListener();
                if (clientListener != null) {
                    bool = clientListener.onConsoleMessage(consoleMessage);
                }
            }
            return bool;
        }

        // A new window is created only when a receiver returns true and then uses resultMsg. With
        // both false the request is declined.
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            boolean bool = super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            if (!bool) {
                WebChromeClientAdapter clientListener = getChromeListener();
                if (clientListener != null) {
                    bool = clientListener.onCreateWindow(getWebViewContainer(), isDialog, isUserGesture, resultMsg);
                }
            }
            return bool;
        }

        // Per the WebChromeClient contract, returning true means the receiver owns the JsResult
        // and must confirm or cancel it. The container listener is asked only when the inherited
        // handler declined.
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            boolean bool = super.onJsAlert(view, url, message, result);
            if (!bool) {
                WebChromeClientAdapter clientListener = getChromeListener();
                if (clientListener != null) {
                    bool = clientListener.onJsAlert(getWebViewContainer(), url, message, result);
                }
            }
            return bool;
        }

        // The before-unload dialog follows the same ownership rule for its JsResult.
        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            boolean bool = super.onJsBeforeUnload(view, url, message, result);
            if (!bool) {
                WebChromeClientAdapter clientListener = getChromeListener();
                if (clientListener != null) {
                    bool = clientListener.onJsBeforeUnload(getWebViewContainer(), url, message, result);
                }
            }
            return bool;
        }

        // The confirm dialog follows the same rule. Whoever returns true must answer the result.
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            boolean bool = super.onJsConfirm(view, url, message, result);
            if (!bool) {
                WebChromeClientAdapter clientListener = getChromeListener();
                if (clientListener != null) {
                    bool = clientListener.onJsConfirm(getWebViewContainer(), url, message, result);
                }
            }
            return bool;
        }

        // The prompt dialog follows the same rule, and the default value is passed on for the
        // receiver to show.
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            boolean bool = super.onJsPrompt(view, url, message, defaultValue, result);
            if (!bool) {
                WebChromeClientAdapter clientListener = getChromeListener();
                if (clientListener != null) {
                    bool = clientListener.onJsPrompt(getWebViewContainer(), url, message, defaultValue, result);
                }
            }
            return bool;
        }

        // The result is true only when both receivers say true. Example: inherited false gives
        // false at once, without asking the listener.
        @Override
        public boolean onJsTimeout() {
            boolean bool = super.onJsTimeout();
            // The container's client is only consulted while the default says to interrupt
            if (bool) {
                WebChromeClientAdapter clientListener = getChromeListener();
                if (clientListener != null) {
                    bool = clientListener.onJsTimeout();
                }
            }
            return bool;
        }

        // The container listener is told about the close with the container, not with the window
        // being closed.
        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            WebChromeClientAdapter clientListener = getChromeListener();
            if (clientListener != null) {
                clientListener.onCloseWindow(getWebViewContainer());
            }
        }

        // This message, line and source overload goes to the listener's matching method without a
        // container.
        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            super.onConsoleMessage(message, lineNumber, sourceID);
            WebChromeClientAdapter clientListener = getChromeListener();
            if (clientListener != null) {
                clientListener.onConsoleMessage(message, lineNumber, sourceID);
            }
        }

        // The quota values and the updater are passed through unchanged, and the updater is shared
        // by both receivers.
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
            WebChromeClientAdapter clientListener = getChromeListener();
            if (clientListener != null) {
                clientListener.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
            }
        }

        // Forwarded so the container listener can dismiss any prompt it opened.
        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
            WebChromeClientAdapter clientListener = getChromeListener();
            if (clientListener != null) {
                clientListener.onGeolocationPermissionsHidePrompt();
            }
        }

        // The geolocation Callback is shared, so whichever receiver shows a prompt should be the
        // one to invoke it.
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            WebChromeClientAdapter clientListener = getChromeListener();
            if (clientListener != null) {
                clientListener.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        }

        // Both receivers are told that the custom view has ended.
        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            WebChromeClientAdapter clientListener = getChromeListener();
            if (clientListener != null) {
                clientListener.onHideCustomView();
            }
        }

        // The same PermissionRequest object goes to both receivers, so at most one of them should
        // grant or deny it.
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            super.onPermissionRequest(request);
            WebChromeClientAdapter clientListener = getChromeListener();
            if (clientListener != null) {
                clientListener.onPermissionRequest(request);
            }
        }

        // Cancellation reaches both receivers so that either can dismiss its own UI.
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onPermissionRequestCanceled(PermissionRequest request) {
            super.onPermissionRequestCanceled(request);
            WebChromeClientAdapter clientListener = getChromeListener();
            if (clientListener != null) {
                clientListener.onPermissionRequestCanceled(request);
            }
        }

        // The updater may be null according to its annotation, and it is passed on as received.
        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, @Nullable WebStorage.QuotaUpdater quotaUpdater) {
            super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
            WebChromeClientAdapter clientListener = getChromeListener();
            if (clientListener != null) {
                clientListener.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
            }
        }

        // The container listener receives the container rather than the WebView asking for focus.
        @Override
        public void onRequestFocus(WebView view) {
            super.onRequestFocus(view);
            WebChromeClientAdapter clientListener = getChromeListener();
            if (clientListener != null) {
                clientListener.onRequestFocus(getWebViewContainer());
            }
        }

        // Only the inherited handler answers. The container listener is never asked for a progress
        // view.
        @Override
        public View getVideoLoadingProgressView() {
            return super.getVideoLoadingProgressView();
        }
    };

    /**
     * The forwarders are installed through the superSet methods, and the attach listener is
     * registered. Each call creates a new delegate, so statistics gathered through an earlier
     * delegate are no longer reachable through getWebViewInfo.
     */
    public void bindWebView(InnerWebView webView) {
        webView.superSetWebViewClient(clientForwarder);
        webView.superSetWebChromeClient(chromeForwarder);
        webView.addOnAttachStateChangeListener(this);
        this.delegate = new WebViewDelegate(webView);
        this.webView = webView;
    }

    /**
     * Null before bindWebView.
     */
    @Nullable
    public WebViewDelegate getDelegate() {
        return delegate;
    }

    /**
     * Does nothing until bindWebView has created a delegate. It is not stored for later.
     */
    public void setDelegateEnabled(boolean isEnableDelegate) {
        if (delegate != null) {
            delegate.setEnabled(isEnableDelegate);
        }
    }

    /**
     * A per-wrapper switch that takes effect only when the global monitor switch in GlobalConfig
     * is also on.
     */
    public void setMonitorEnabled(boolean enable) {
        this.monitorEnabled = enable;
    }

    /**
     * Defaults to false, so the monitor hooks in page start, progress and onLoadUrl stay off until
     * enabled.
     */
    private boolean monitorEnabled;

    /**
     * Looked up fresh from the view's current parent on every call. Moving the view into another
     * container redirects all later callbacks, and any other parent, or none, gives null.
     */
    @Nullable
    private WebViewContainer getWebViewContainer() {
        ViewParent parent = webView.getParent();
        if (parent instanceof WebViewContainer) {
            return (WebViewContainer) parent;
        }
        return null;
    }

    /**
     * Null when there is no container, or when the container returns no client. Callers then skip
     * the listener step.
     */
    private WebViewClientWrapper getClientListener() {
        WebViewContainer webViewContainer = getWebViewContainer();
        return webViewContainer != null ? webViewContainer.getWebViewClient() : null;
    }

    /**
     * Mirrors getClientListener for the chrome side and has the same null cases.
     */
    private WebChromeClientAdapter getChromeListener() {
        WebViewContainer webViewContainer = getWebViewContainer();
        return webViewContainer != null ? webViewContainer.getWebChromeClient() : null;
    }

    /**
     * Reinstalls the forwarder on the bound view so it stays the view's client, then swaps the
     * inner client. Before binding, only the client is stored, and bindWebView later installs this
     * same forwarder, so the client is kept.
     */
    public void setWebViewClient(@Nullable WebViewClient client) {
        if (webView != null) {
            webView.superSetWebViewClient(clientForwarder);
        }
        clientForwarder.setClient(client);
    }

    /**
     * Same sequence as setWebViewClient for the chrome forwarder. A null client is accepted.
     */
    public void setWebChromeClient(@Nullable WebChromeClient client) {
        if (webView != null) {
            webView.superSetWebChromeClient(chromeForwarder);
        }
        chromeForwarder.setClient(client);
    }

    /**
     * A null URL stops everything, so the delegate, the monitor hook and the debug log all see
     * only non-null URLs.
     */
    public void onLoadUrl(WebView webView, String url) {
        if (url == null) {
            return;
        }
        if (delegate != null) {
            delegate.onLoadUrl(webView, url);
        }
        if (GlobalConfig.getInstance().isMonitorEnabled() && monitorEnabled) {
            i.a().d(webView, url);
        }
        if (GlobalConfig.getInstance().isDebug()) {
            Logger2.log("bw_ByteWebClientWrapper", "load url, page_original_url = " + url);
        }
    }

    /**
     * Returns null before bindWebView rather than empty statistics.
     */
    public StatInfo getWebViewInfo() {
        if (delegate != null) {
            return delegate.getStatInfo();
        }
        return null;
    }

    /**
     * Like the other delegate setters, it is ignored before binding.
     */
    public void setObserver(MonitorConfig observer) {
        if (delegate != null) {
            delegate.setMonitorConfig(observer);
        }
    }

    /**
     * The view is cast to WebView before it is handed to the delegate.
     */
    @Override
    public void onViewDetachedFromWindow(View view) {
        if (delegate != null) {
            delegate.onDetachedFromWindow((WebView) view);
        }
    }

    /**
     * Attachment is forwarded the same way as detachment.
     */
    @Override
    public void onViewAttachedToWindow(View view) {
        if (delegate != null) {
            delegate.onAttachedToWindow((WebView) view);
        }
    }

    /**
     * Visibility is not tracked by this class. It is only forwarded, and only once a delegate
     * exists.
     */
    public void updateViewState(WebView view, boolean visibility) {
        if (delegate != null) {
            delegate.onVisibilityChanged(view, visibility);
        }
    }

    // Tries the offline package first, then the preload cache.
    private WebResourceResponse loadCachedResponse(String url) {
        // When the view refuses caching for this URL, neither cache is consulted, and null lets
        // the WebView fetch the resource itself.
        if (!webView.canLoadCache(url)) {
            return null;
        }
        // An offline package hit takes priority over the preload cache and is reported to the
        // delegate as an offline hit.
        WebResourceResponse resp = OfflineInterceptor.getInstance().shouldIntercept(url);
        if (resp != null) {
            if (delegate != null) {
                delegate.onOfflineCacheHit(url);
            }
            return resp;
        }
        // The preload cache is queried only when its Config singleton exists. A hit is reported to
        // the delegate and to PreloadStats before the response is built from the stored record.
        if (Config.getInstance() != null) {
            Log2 log = GlobalConfig.getInstance().queryCache(url);
            if (log != null) {
                if (delegate != null) {
                    delegate.onPreloadCacheHit(url);
                }
                PreloadStats.addReported(url);
                return GlobalConfig.getInstance().buildResponse(log);
            }
        }
        // Null from here means no handler, container or cache supplied the resource, so the
        // WebView performs a normal load.
        return null;
    }
}
