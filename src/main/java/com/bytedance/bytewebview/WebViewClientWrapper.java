/*
 * Supplies default callbacks for web page events, each taking the WebViewContainer that hosts the
 * page, for subclasses to override. The request-based callbacks pass their URL on to string-based
 * callbacks, so a subclass that overrides only the string form covers both. Error reports reach
 * the legacy callback only for the main frame. Prompts that need an answer get a declining
 * default: redirects, form resubmission, SSL errors, client certificates and HTTP auth are all
 * refused, and safe-browsing hits show the warning page.
 */
package com.bytedance.bytewebview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

public class WebViewClientWrapper {

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean shouldOverrideUrlLoading(WebViewContainer webViewContainer, WebResourceRequest webResourceRequest) {
        // Turns the request into its URL string, so the decision is made by
        // shouldOverrideUrlLoadingString.
        return shouldOverrideUrlLoadingString(webViewContainer, webResourceRequest.getUrl().toString());
    }

    public boolean shouldOverrideUrlLoadingString(WebViewContainer viewContainer, String url) {
        // The default false declines to handle the URL.
        return false;
    }

    public void onLoadResource(WebViewContainer viewContainer, String url) {
    }

    public void onPageCommitVisible(WebViewContainer viewContainer, String url) {
    }

    public boolean onRenderProcessGone(WebViewContainer viewContainer, RenderProcessGoneDetail renderProcessGoneDetail) {
        // The default false reports the renderer loss as not handled.
        return false;
    }

    public void onScaleChanged(WebViewContainer viewContainer, float oldScale, float newScale) {
    }

    public void onUnhandledKeyEvent(WebViewContainer viewContainer, KeyEvent event) {
    }

    public boolean shouldOverrideKeyEvent(WebViewContainer viewContainer, KeyEvent event) {
        return false;
    }

    public void onPageFinished(WebViewContainer viewContainer, String url) {
    }

    public void onPageStarted(WebViewContainer viewContainer, String url, Bitmap favicon) {
    }

    @Deprecated
    public void onReceivedErrorLegacy(WebViewContainer container, int errorCode,
                                      String description, String failingUrl) {

    }

    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedError(WebViewContainer webViewContainer,
                                WebResourceRequest webResourceRequest,
                                WebResourceError webResourceError) {
        // Only main-frame failures go on, so a failed image or script inside a loaded page is
        // dropped. A failure of the page URL itself reaches onReceivedErrorLegacy with its code,
        // its description as a String and the request URL.
        if (webResourceRequest.isForMainFrame()) {
            onReceivedErrorLegacy(webViewContainer, webResourceError.getErrorCode(), webResourceError.getDescription().toString(), webResourceRequest.getUrl().toString());
        }
    }

    public void onReceivedHttpError(WebViewContainer viewContainer, WebResourceRequest request, WebResourceResponse errorResponse) {
    }

    public void onReceivedLoginRequest(WebViewContainer viewContainer, String realm,
                                       String account, String args) {
    }

    @Deprecated
    public void onTooManyRedirects(WebViewContainer container, Message cancelMsg, Message continueMsg) {
        // Sending the cancel message stops the redirect chain; continueMsg is never sent.
        cancelMsg.sendToTarget();
    }

    /**
     * Sends the don't-resend message, so the form is not posted again.
     */
    public void onFormResubmission(WebViewContainer container, Message dontResend, Message resend) {
        dontResend.sendToTarget();
    }

    public void onReceivedSslError(WebViewContainer container, SslErrorHandler handler, SslError error) {
        // Cancelling the handler refuses the page whose certificate failed.
        handler.cancel();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onReceivedClientCertRequest(WebViewContainer webViewContainer, ClientCertRequest clientCertRequest) {
        // Cancelling answers the server's request without any client certificate.
        clientCertRequest.cancel();
    }

    public void onReceivedHttpAuthRequest(WebViewContainer webViewContainer, HttpAuthHandler httpAuthHandler, String host, String realm) {
        // Cancelling supplies no credentials for the host and realm.
        httpAuthHandler.cancel();
    }

    @TargetApi(Build.VERSION_CODES.O_MR1)
    public void onSafeBrowsingHit(WebViewContainer webViewContainer,
                                  WebResourceRequest webResourceRequest, int i, SafeBrowsingResponse safeBrowsingResponse) {
        // The argument true lets the warning page offer the user a way to report the hit.
        safeBrowsingResponse.showInterstitial(true);
    }


    @Deprecated
    public WebResourceResponse shouldInterceptRequestUrl(WebViewContainer viewContainer, String url) {
        // Null means no substitute response, so the resource loads normally.
        return null;
    }

    public void doUpdateVisitedHistory(WebViewContainer webViewContainer, String s, boolean b) {

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebViewContainer viewContainer, WebResourceRequest request) {
        // Passes the request's URL to shouldInterceptRequestUrl and returns its response
        // unchanged.
        return shouldInterceptRequestUrl(viewContainer, request.getUrl().toString());
    }
}
