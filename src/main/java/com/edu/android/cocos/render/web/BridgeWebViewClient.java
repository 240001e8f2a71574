package com.edu.android.cocos.render.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * This class will allow you to implement your own rules for things like onPageStarted,
 * onPageFinished etc
 * <p>
 * No extra implementation have to be done over a normal WebView unless you need custom settings or
 * events. If that is the case you would have to add the custom code to this class.
 */
public class BridgeWebViewClient extends WebViewClient {
    private static final String TAG = "BridgeWebViewClient";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Default resource handling runs first, then every resource URL is logged at debug level.
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 706).isSupported) {
            return;
        }
        super.onLoadResource(view, url);
        Logger.d(TAG, "onLoadResource.." + url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A handled result is cast to boolean, so a null or non-Boolean result would throw here.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 707);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Only logs the URL, and the override decision stays with the default WebViewClient
        // behaviour.
        Logger.d(TAG, "shouldOverrideUrlLoading.." + url);
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Finish and start only pass through to the default WebViewClient.
        if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 708).isSupported) {
            return;
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (PatchProxy.proxy(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 709).isSupported) {
            return;
        }
        super.onPageStarted(view, url, favicon);
    }
}
