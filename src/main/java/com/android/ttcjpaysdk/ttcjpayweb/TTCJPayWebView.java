/*
 * Wraps a single WebView in a FrameLayout and exposes it to the JS bridge as an IWebView. On
 * construction it enables JavaScript and DOM storage, blocks mixed content, tags the user agent,
 * and sets cookies from PayManager's language, custom and biz params on a domain taken from the
 * base url. Page loads go through loadUrl, which adds stored header params, and native code calls
 * page functions by loading "javascript:" urls. The owner must forward lifecycle calls (resume and
 * pause of timers and WebView) and finally call destroyWebView.
 */
package com.android.ttcjpaysdk.ttcjpayweb;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.ttcjpaysdk.base.PayManager;
import com.apkfuns.jsbridge.common.IWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TTCJPayWebView extends FrameLayout implements IWebView {

    /**
     * The inner WebView; every navigation, setting and lifecycle call on this wrapper is forwarded
     * to it.
     */
    private WebView webView;
    /**
     * Extra HTTP headers sent with every loadUrl once set; stays null until setHeaderParams gets a
     * non-null map.
     */
    private Map<String, String> headerParams;
    private boolean ready = false;
    private boolean scrollPending = false;
    private boolean loadError = false;
    private String url;

    public TTCJPayWebView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TTCJPayWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(@NonNull Context context) {
        webView = new WebView(context);

        getSettings().setJavaScriptEnabled(true);
        getSettings().setDefaultTextEncodingName("UTF-8");
        getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setVerticalScrollBarEnabled(true);

        // Keeps the platform's default user agent and adds a CJPay token at the end, so server and
        // page can detect the SDK's web view.
        WebViewConfigurator.getInstance().setUserAgent(webView.getSettings(), webView.getSettings().getUserAgentString() + " CJPay/3.2.0");

        // Each entry becomes a "key=value" cookie string; language comes first, then custom
        // params, then biz params.
        List<String> params = new ArrayList<>();
        String languageParam = "tp_lang=" + PayManager.getInstance().getLanguage();
        params.add(languageParam);
        if(PayManager.getInstance() != null && PayManager.getInstance().getCustomParams() != null) {
            Map<String, String> cookies = PayManager.getInstance().getCustomParams();
            for(Map.Entry<String, String> entry: cookies.entrySet()) {
                params.add(entry.getKey() + "=" + entry.getValue());
            }
        }
        if (PayManager.getInstance() != null && PayManager.getInstance().getBizParams() != null) {
            Map<String, String> cookies = PayManager.getInstance().getBizParams();
            for(Map.Entry<String, String> entry : cookies.entrySet()) {
                params.add(entry.getKey() + "=" + entry.getValue());
            }
        }
        String url = ".snssdk.com";
        if (PayManager.getInstance() != null && !TextUtils.isEmpty(PayManager.getInstance().getBaseUrl())) {
            String[] urls = PayManager.getInstance().getBaseUrl().split("//");
            if (urls != null && urls.length > 0) {
                url = urls[urls.length -1];
            }
        }
        // Cookies are set during construction, before any page is loaded, so the first request
        // already carries them.
        WebViewConfigurator.getInstance().setCookies(url,params);
        addView(webView);
    }

    /**
     * A null map is ignored, so headers that were set earlier stay in use.
     */
    public void setHeaderParams(Map<String, String> headerParams) {
        if (headerParams != null) {
            this.headerParams = headerParams;
        }
    }

    public void setWebViewClient(WebViewClient client) {
        this.webView.setWebViewClient(client);
    }

    public void setWebChromeClient(WebChromeClient client) {
        this.webView.setWebChromeClient(client);
    }

    public WebView getWebView() {
        return this.webView;
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public WebSettings getSettings() {
        return webView.getSettings();
    }

    @Override
    public void loadUrl(String url) {
        // "javascript:" urls are script calls into the current page, so only a real navigation
        // resets the page-state flags and the stored url.
        if (!TextUtils.isEmpty(url) && !url.startsWith("javascript")) {
            this.scrollPending = false;
            this.loadError = false;
            this.ready = false;
            this.url = url;
        }

        // Headers, once set, go with both page loads and "javascript:" calls.
        if (this.headerParams != null) {
            webView.loadUrl(url, this.headerParams);
        } else {
            webView.loadUrl(url);
        }
    }

    public void markReady() {
        this.ready = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Animates scrollY from its current value down to 0 over 200 ms instead of jumping.
     */
    public void scrollToTop() {
        ObjectAnimator animator = ObjectAnimator.ofInt(webView, "scrollY", webView.getScrollY(), 0);
        animator.setDuration(200);
        animator.start();
    }

    /**
     * Removes the WebView from its parent, stops loading, turns off JavaScript and clears history
     * and content before destroy(); the reference is kept, so later calls still reach the
     * destroyed view.
     */
    public void destroyWebView() {
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    public void setVisualChange(int errorCode) {
        String callback;
        try {
            JSONObject obj = new JSONObject();
            obj.put("code", errorCode);
            // The page receives a JSON object, e.g. errorCode 3 gives
            // "javascript:window.visualChange({"code":3})".
            callback = "javascript:window.visualChange(" + obj + ")";
        } catch (JSONException e) {
            e.printStackTrace();
            callback = null;
        }
        if (!TextUtils.isEmpty(callback)) {
            webView.loadUrl(callback);
        }
    }

    public void sendSdkNotification(String param, String type) {
        try {
            String callbackStr = "receiveSDKNotification";

            String callback = "";
            JSONObject obj = new JSONObject();
            // param goes in as a JSON string value, so the page's receiveSDKNotification gets it
            // as a string under data, with type alongside.
            obj.put("data", param);
            obj.put("type", type);

            callback = "javascript:window." + callbackStr + "(" + obj + ")";
            if (!TextUtils.isEmpty(callback)) {
                webView.loadUrl(callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void resumeTimers() {
        if (webView != null) {
            webView.resumeTimers();
        }
    }

    public void pauseTimers() {
        if (webView != null) {
            webView.pauseTimers();
        }
    }

    public void resumeWebView() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void pauseWebView() {
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * Gives the WebView's load progress, or 0 when there is no WebView.
     */
    public int getProgress() {
        if (webView != null) {
            return webView.getProgress();
        }
        return 0;
    }
}
