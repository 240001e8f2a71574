/*
 * A WebView that wraps most platform calls in try/catch, so exceptions are dropped and
 * value-returning calls fall back to a fixed result. URLs given to loadUrl and postUrl pass
 * through filterUrl, where http URLs are rewritten through AppConfig and then an optional
 * UrlHandler may change them. The same handler decides whether back navigation is allowed and is
 * told before each goBack. The view passes itself to i.a() on creation, load, reload, back,
 * destroy and attach. Every constructor builds the WebView on the context returned by
 * getFixedContext.
 */
package com.edu.android.daliketang.browser.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Keep;

import com.bytedance.android.monitor.webview.i;
import com.bytedance.ttnet.config.AppConfig;
import com.edu.android.utils.UrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

@Keep
public class SSWebView extends WebView {
    /**
     * Shared by all instances and by the static getFixedContext; every method except setUrlHandler
     * and the constructors checks it first, and a supported result replaces that method's body and
     * return value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Optional; while it is null, URLs keep only the http rewrite and canGoBack depends on the
     * WebView history alone.
     */
    private UrlHandler urlHandler;

    /**
     * Hooks a host sets through setUrlHandler: processUrl has the last say on each loaded or
     * posted URL, shouldInterceptBack must return true for canGoBack to be true, and onBack runs
     * before each goBack with its result ignored.
     */
    public interface UrlHandler {
        public boolean onBack();

        public String processUrl(String str);

        public boolean shouldInterceptBack();
    }

    public SSWebView(Context context) {
        // getFixedContext has to be called inside the super() argument, because nothing can run
        // before the superclass constructor.
        super(getFixedContext(context));
        init();
    }

    public SSWebView(Context context, AttributeSet attributeSet) {
        super(getFixedContext(context), attributeSet);
        init();
    }

    public SSWebView(Context context, AttributeSet attributeSet, int i) {
        super(getFixedContext(context), attributeSet, i);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3755).isSupported) {
            return;
        }
        // Each constructor ends here, so i.a().k receives the view only after it is fully built.
        i.a().k(this);
    }

    public void setUrlHandler(UrlHandler urlHandler) {
        this.urlHandler = urlHandler;
    }

    @Override
    public void setNetworkAvailable(boolean z) {
        // The boolean is boxed as a Byte, 1 or 0, in the argument array that PatchProxy receives.
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3756).isSupported) {
            return;
        }
        // If the platform throws, the exception is dropped and the caller gets no sign that the
        // state may not have changed.
        try {
            super.setNetworkAvailable(z);
        } catch (Exception e) {
        }
    }

    @Override
    @TargetApi(19)
    public void loadUrl(String str, Map<String, String> map) {
        // @TargetApi(19) only silences the lint API-level check; it adds no runtime version guard.
        if (PatchProxy.proxy(new Object[]{str, map}, this, changeQuickRedirect, false, 3757).isSupported) {
            return;
        }
        try {
            // Both i.a().d and the WebView receive the filtered URL, not the raw one, so they see
            // the same address; if anything throws, nothing loads and no error reaches the caller.
            String filterUrl = filterUrl(str);
            i.a().d(this, filterUrl);
            super.loadUrl(filterUrl, map);
        } catch (Exception e) {
        }
    }

    @Override
    public void loadUrl(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3758).isSupported) {
            return;
        }
        try {
            String filterUrl = filterUrl(str);
            i.a().d(this, filterUrl);
            super.loadUrl(filterUrl);
        } catch (Exception e) {
        }
    }

    @Override
    public void postUrl(String str, byte[] bArr) {
        if (PatchProxy.proxy(new Object[]{str, bArr}, this, changeQuickRedirect, false, 3759).isSupported) {
            return;
        }
        try {
            // Uses the same filterUrl path as loadUrl, but the URL is not passed to i.a().
            super.postUrl(filterUrl(str), bArr);
        } catch (Exception e) {
        }
    }

    @Override
    public void loadData(String str, String str2, String str3) {
        if (PatchProxy.proxy(new Object[]{str, str2, str3}, this, changeQuickRedirect, false, 3760).isSupported) {
            return;
        }
        try {
            // Data loads skip filterUrl, so the UrlHandler never sees them.
            super.loadData(str, str2, str3);
        } catch (Exception e) {
        }
    }

    @Override
    public void loadDataWithBaseURL(String str, String str2, String str3, String str4, String str5) {
        if (PatchProxy.proxy(new Object[]{str, str2, str3, str4, str5}, this, changeQuickRedirect, false, 3761).isSupported) {
            return;
        }
        try {
            // The base URL is also not filtered here.
            super.loadDataWithBaseURL(str, str2, str3, str4, str5);
        } catch (Exception e) {
        }
    }

    @Override
    public void stopLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3762).isSupported) {
            return;
        }
        try {
            super.stopLoading();
        } catch (Exception e) {
        }
    }

    @Override
    public void reload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3763).isSupported) {
            return;
        }
        try {
            // i.a().m runs inside the same try, before the reload; if it throws, the reload is
            // skipped.
            i.a().m(this);
            super.reload();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean canGoBack() {
        boolean z = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3764);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            // With a handler, both conditions must hold: for example, shouldInterceptBack false
            // with two history entries gives false. Without a handler, history alone decides, and
            // any exception gives false.
            if (this.urlHandler != null) {
                if (this.urlHandler.shouldInterceptBack() && super.canGoBack()) {
                    z = true;
                }
            } else if (super.canGoBack()) {
                z = true;
            }
            return z;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void goBack() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3765).isSupported) {
            return;
        }
        try {
            if (this.urlHandler != null) {
                // onBack's return value is ignored and shouldInterceptBack is not checked here, so
                // the WebView goes back after i.a().n whatever the handler answers.
                this.urlHandler.onBack();
            }
            i.a().n(this);
            super.goBack();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean canGoForward() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3766);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            // Falls back to false on any exception, the same as canGoBack.
            return super.canGoForward();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void goForward() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3767).isSupported) {
            return;
        }
        try {
            super.goForward();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean canGoBackOrForward(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 3768);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            // Negative steps go back and positive steps go forward, as in WebView; an exception
            // gives false instead of being thrown.
            return super.canGoBackOrForward(i);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void goBackOrForward(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 3769).isSupported) {
            return;
        }
        try {
            super.goBackOrForward(i);
        } catch (Exception e) {
        }
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3770);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            return super.getUrl();
        } catch (Exception e) {
            // Callers must already handle null, because WebView.getUrl can return it.
            return null;
        }
    }

    @Override
    public String getOriginalUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3771);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            String originalUrl = super.getOriginalUrl();
            String url = (originalUrl == null || !originalUrl.startsWith("data:text/html")) ? originalUrl : super.getUrl();
            return (url == null || !url.startsWith("file://")) ? originalUrl : url;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int getProgress() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3772);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        try {
            return super.getProgress();
        } catch (Exception e) {
            // Returns 100 on failure, so a page whose progress cannot be read is reported as fully
            // loaded.
            return 100;
        }
    }

    @Override
    public int getContentHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3773);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        try {
            return super.getContentHeight();
        } catch (Exception e) {
            // Returns 1 rather than 0 on failure, so callers that divide by the height cannot
            // divide by zero.
            return 1;
        }
    }

    @Override
    public void clearCache(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3774).isSupported) {
            return;
        }
        try {
            super.clearCache(z);
        } catch (Exception e) {
        }
    }

    @Override
    public void clearFormData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3775).isSupported) {
            return;
        }
        try {
            super.clearFormData();
        } catch (Exception e) {
        }
    }

    @Override
    public void clearHistory() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3776).isSupported) {
            return;
        }
        try {
            super.clearHistory();
        } catch (Exception e) {
        }
    }

    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        if (PatchProxy.proxy(new Object[]{webViewClient}, this, changeQuickRedirect, false, 3777).isSupported) {
            return;
        }
        try {
            super.setWebViewClient(webViewClient);
        } catch (Exception e) {
        }
    }

    @Override
    public void setDownloadListener(DownloadListener downloadListener) {
        if (PatchProxy.proxy(new Object[]{downloadListener}, this, changeQuickRedirect, false, 3778).isSupported) {
            return;
        }
        try {
            super.setDownloadListener(downloadListener);
        } catch (Exception e) {
        }
    }

    @Override
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        if (PatchProxy.proxy(new Object[]{webChromeClient}, this, changeQuickRedirect, false, 3779).isSupported) {
            return;
        }
        try {
            super.setWebChromeClient(webChromeClient);
        } catch (Exception e) {
        }
    }

    @Override
    public void setBackgroundColor(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 3780).isSupported) {
            return;
        }
        try {
            super.setBackgroundColor(i);
        } catch (Exception e) {
        }
    }

    @Override
    public void computeScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3781).isSupported) {
            return;
        }
        try {
            super.computeScroll();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{motionEvent}, this, changeQuickRedirect, false, 3782);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            return super.onTouchEvent(motionEvent);
        } catch (Throwable th) {
            return false;
        }
    }

    @Override
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3783).isSupported) {
            return;
        }
        // i.a().l runs before super.destroy; neither call is wrapped, so exceptions from either
        // one reach the caller.
        i.a().l(this);
        super.destroy();
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3784).isSupported) {
            return;
        }
        // i.a().o runs before the superclass attach, and this method is not wrapped in try/catch.
        i.a().o(this);
        super.onAttachedToWindow();
    }

    /**
     * Applies two steps in order: when the context is not null and UrlUtils.isHttpUrl accepts the
     * URL, it is replaced by AppConfig.a(context).g(str); then the handler, if set, receives that
     * result, and whatever processUrl returns is the URL that gets loaded.
     */
    private String filterUrl(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3785);
        if (result.isSupported) {
            return (String) result.result;
        }
        Context context = getContext();
        if (context != null && UrlUtils.isHttpUrl(str)) {
            str = AppConfig.a(context).g(str);
        }
        return this.urlHandler != null ? this.urlHandler.processUrl(str) : str;
    }

    // On API 21 and 22 the WebView gets a context built from a fresh Configuration.
    public static Context getFixedContext(Context context) {
        // Must be static because it runs in the super() calls before the instance exists, which is
        // why PatchProxy gets null as the target.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3786);
        if (result.isSupported) {
            return (Context) result.result;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context;
        } else {
            // On these versions the WebView receives a new context from createConfigurationContext
            // instead of the caller's own context.
            return context.createConfigurationContext(new Configuration());
        }
    }
}
