/*
 * A WebView subclass that can route its clients and page loads through a WebClientWrapper bound to
 * the view in every constructor. While enableIntercept is true, the client setters hand clients to
 * the wrapper instead of the platform, and each load, post, reload and focus change is reported to
 * the wrapper first. Otherwise clients go straight to the WebView. newInstance times construction,
 * reports a cold or warm init event, and marks the first instance's StatInfo as a cold start.
 * Scroll, draw and touch events are also offered to the direct parent when it implements
 * WebViewEventListener, which may consume them before the WebView does.
 */
package com.bytedance.bytewebview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.bytewebview.log.Logger2;
import com.bytedance.bytewebview.monitor.EventReporter;
import com.bytedance.bytewebview.monitor.MonitorConfig;
import com.bytedance.bytewebview.monitor.StatInfo;
import com.bytedance.bytewebview.monitor.WebViewDelegate;
import com.bytedance.bytewebview.webclient.WebClientWrapper;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class InnerWebView extends WebView {

    /**
     * Counts only instances made through newInstance; the constructors never touch it, so a view
     * built directly does not change the cold-start test.
     */
    private static final AtomicInteger instanceCount = new AtomicInteger(0);

    /**
     * Receives clients, load notices and focus changes while interception is on, and supplies
     * StatInfo and the monitor delegate.
     */
    private final WebClientWrapper interceptor = new WebClientWrapper();
    /**
     * Read at the moment a client is set or a load starts; toggling it later does not move a
     * client already handed to the platform or the wrapper.
     */
    protected boolean enableIntercept = false;

    /**
     * The last client passed to setWebViewClient, kept whichever route it took, so the compat
     * getter can return it.
     */
    private WebViewClient webViewClient;
    private android.webkit.WebChromeClient chromeClient;
    private MonitorConfig monitorConfig;

    public InnerWebView(Context context) {
        super(context);
        init();
    }

    public InnerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InnerWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public static InnerWebView newInstance(@NonNull Context context) {
        long start = SystemClock.uptimeMillis();
        InnerWebView webView = new InnerWebView(context);
        // Read before the increment below, so the first newInstance call sees 0 and is cold, and
        // every later call is warm.
        boolean isCold = instanceCount.get() == 0;
        // Measures only the constructor call, in uptime milliseconds.
        long cost = SystemClock.uptimeMillis() - start;

        reportInitTime(cost, isCold);

        if (isCold) {
            StatInfo info = webView.getStatInfo();
            if (info != null) {
                info.setColdStart(true);
            }
        }
        instanceCount.getAndIncrement();
        return webView;
    }

    public static int getsInstanceCount() {
        return instanceCount.get();
    }

    private static void reportInitTime(long cost, boolean isCold) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("webview_init_time", cost);
            // The second argument is 0 for a cold init and 1 otherwise, and the cost travels in
            // extra as webview_init_time.
            EventReporter.report("bw_webview_init", isCold ? 0 : 1, extra, null);
        } catch (JSONException e) {
            Logger2.error("ByteWebView", "", e);
        }
    }

    private void init() {
        interceptor.bindWebView(this);
    }

    @Override
    public void setWebViewClient(@Nullable WebViewClient client) {
        this.webViewClient = client;
        // With interception on, the client goes only to the wrapper and the platform setter is
        // skipped.
        if (enableIntercept) {
            interceptor.setWebViewClient(client);
        } else {
            super.setWebViewClient(client);
        }
    }

    @Override
    public void setWebChromeClient(@Nullable android.webkit.WebChromeClient client) {
        this.chromeClient = client;
        if (enableIntercept) {
            interceptor.setWebChromeClient(client);
        } else {
            super.setWebChromeClient(client);
        }
    }

    @Override
    @Nullable
    public android.webkit.WebChromeClient getWebChromeClient() {
        // Returns the client held by the platform, which under interception may differ from the
        // one stored in chromeClient; the compat getter returns the stored one.
        return super.getWebChromeClient();
    }

    /**
     * 这个方法永远不会返回空。会在webview自己内部实例化默认的webviewclient
     *
     * @return 一个非空的webviewclient
     */
    public WebViewClient getWebViewClientCompat() {
        // The lazy default goes through setWebViewClient, so it takes the same wrapper-or-platform
        // route as a client set by a caller.
        if (webViewClient == null) {
            webViewClient = new WebViewClient();
            setWebViewClient(webViewClient);
        }
        return webViewClient;
    }

    /**
     * 不会返回null。会在webview自己内部实例化默认的
     */
    public android.webkit.WebChromeClient getWebChromeClientCompat() {
        // Like the view client above, the default chrome client follows the current interception
        // route.
        if (chromeClient == null) {
            chromeClient = new android.webkit.WebChromeClient();
            setWebChromeClient(chromeClient);
        }
        return chromeClient;
    }

    @Override
    public WebViewClient getWebViewClient() {
        return super.getWebViewClient();
    }

    /**
     * Bypasses both the stored field and the wrapper, installing the client on the platform
     * WebView directly.
     */
    public void superSetWebViewClient(@Nullable WebViewClient client) {
        super.setWebViewClient(client);
    }


    public void superSetWebChromeClient(@Nullable android.webkit.WebChromeClient client) {
        super.setWebChromeClient(client);
    }

    @Override
    public void loadUrl(@Nullable String url) {
        if (enableIntercept) {
            // The wrapper hears of the load before the platform starts it.
            interceptor.onLoadUrl(this, url);
        }
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (enableIntercept) {
            interceptor.onLoadUrl(this, url);
        }
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void loadData(String data, @Nullable String mimeType, @Nullable String encoding) {
        if (enableIntercept) {
            // Inline data has no URL, so the fixed marker data is reported instead.
            interceptor.onLoadUrl(this, "data");
        }
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(@Nullable String baseUrl, String data, @Nullable String mimeType, @Nullable String encoding, @Nullable String historyUrl) {
        if (enableIntercept) {
            // Reported as dataWithBaseURL: plus the base URL, so a null base gives the text null
            // after the colon.
            interceptor.onLoadUrl(this, "dataWithBaseURL:" + baseUrl);
        }
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void reload() {
        if (enableIntercept) {
            // Reports the current page URL, which getUrl may return as null before any page has
            // loaded.
            interceptor.onLoadUrl(this, getUrl());
        }
        super.reload();
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        if (enableIntercept) {
            interceptor.onLoadUrl(this, url);
        }
        super.postUrl(url, postData);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (enableIntercept) {
            // Focus state reaches the wrapper before the platform handles the change.
            interceptor.updateViewState(this, hasWindowFocus);
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public void setEnableIntercept(boolean enableIntercept) {
        this.enableIntercept = enableIntercept;
        // The wrapper's delegate is switched along with the routing flag.
        interceptor.setDelegateEnabled(enableIntercept);
        Logger2.info("ByteWebView", "enable intercept " + enableIntercept);
    }

    /**
     * 启用ies的监控
     */
    public void setEnableIesIntercept(boolean enableIesIntercept) {
        // Changes only the wrapper's monitor; the enableIntercept routing is left as it was.
        this.interceptor.setMonitorEnabled(enableIesIntercept);
        Logger2.info("ByteWebView", "enable ies intercept " + enableIesIntercept);
    }

    public boolean getEnableIntercept() {
        return enableIntercept;
    }

    @Nullable
    public StatInfo getStatInfo() {
        // Comes from the wrapper and may be null, as newInstance allows for.
        return interceptor.getWebViewInfo();
    }

    /**
     * 设置监控的config
     *
     * @param config 监控的config
     */
    public void setMonitorConfig(MonitorConfig config) {
        monitorConfig = config;
        // The config is also given to the wrapper as its observer, so the stored field and the
        // wrapper stay in step only through this setter.
        interceptor.setObserver(config);
    }

    public MonitorConfig getMonitorConfig() {
        return monitorConfig;
    }

    public boolean canLoadCache(String url) {
        // Callers get true for every url, null included.
        return true;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The parent is told after the WebView has applied the scroll.
        WebViewEventListener eventListener = getParentWeb();
        if (eventListener != null) {
            eventListener.onScrollOverride(l, t, oldl, oldt);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        WebViewEventListener eventListener = getParentWeb();
        if (eventListener != null) {
            eventListener.onOverScrollOverride(scrollX, scrollY, clampedX, clampedY);
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        boolean isIntercept = false;
        // 父容器可先处理越界滚动，未处理时交给 webview 自身
        WebViewEventListener eventListener = getParentWeb();
        if (eventListener != null) {
            isIntercept = eventListener.onNestedScrollOverride(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
        if (!isIntercept) {
            isIntercept = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
        return isIntercept;
    }

    @Override
    public void draw(Canvas canvas) {
        // The parent's overlay is drawn after the page, so it lands on top.
        super.draw(canvas);
        WebViewEventListener eventListener = getParentWeb();
        if (eventListener != null) {
            eventListener.onDrawOverlay(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isIntercept = false;
        WebViewEventListener eventListener = getParentWeb();
        if (eventListener != null) {
            // A true answer from the parent consumes the event: super.onTouchEvent is not run and
            // true is returned.
            isIntercept = eventListener.onTouchIntercept(event);
        }

        if (!isIntercept) {
            isIntercept = super.onTouchEvent(event);
        }

        return isIntercept;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean isIntercept = false;
        WebViewEventListener eventListener = getParentWeb();
        if (eventListener != null) {
            // True from the parent's onGenericIntercept skips super.dispatchTouchEvent, so no
            // touch listener or onTouchEvent of this view sees the event.
            isIntercept = eventListener.onGenericIntercept(event);
        }

        if (!isIntercept) {
            isIntercept = super.dispatchTouchEvent(event);
        }
        return isIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean isIntercept = false;
        WebViewEventListener eventListener = getParentWeb();
        if (eventListener != null) {
            // The parent's onHoverIntercept decides first; false falls back to the WebView's own
            // interception.
            isIntercept = eventListener.onHoverIntercept(event);
        }
        if (!isIntercept) {
            isIntercept = super.onInterceptTouchEvent(event);
        }
        return isIntercept;
    }

    @Nullable
    private WebViewEventListener getParentWeb() {
        // Only the direct parent is checked, not higher ancestors. Any other parent yields null,
        // and the event paths then behave as in a plain WebView.
        ViewParent viewParent = getParent();
        if (viewParent instanceof WebViewEventListener) {
            return (WebViewEventListener) viewParent;
        }
        return null;
    }

    @Nullable
    public WebViewDelegate getWebViewMonitor() {
        // May be null; it comes straight from the wrapper.
        return interceptor.getDelegate();
    }
}
