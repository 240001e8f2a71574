/*
 * Overrides four WebViewClient page-load callbacks. Each offers the call to the Robust patch hook
 * first and otherwise falls through to the WebViewClient default. With no patch active it behaves
 * like a plain WebViewClient: pages and resources load normally and no URL is intercepted.
 */
package com.edu.android.legobase.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PageLoadWebViewClient extends WebViewClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    public PageLoadWebViewClient(){}

    @Override
    public void onLoadResource(WebView view,String url){
        if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 18857).isSupported) {
            return;
        }
        super.onLoadResource(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 18858);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return super.shouldOverrideUrlLoading(view,url);
    }

    @Override
    public void onPageFinished(WebView view, String url){
        if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 18859).isSupported) {
            return;
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon){
        if (PatchProxy.proxy(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 18860).isSupported) {
            return;
        }
        super.onPageStarted(view, url, favicon);
    }
}
