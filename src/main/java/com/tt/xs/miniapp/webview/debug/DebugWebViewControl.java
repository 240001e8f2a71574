/*
 * Manages one hidden debug WebView for a mini-app context. initDebugWebView, run on the UI thread,
 * builds the WebView, binds a WebBridge to it through a SimpleWebViewRender under a fresh id,
 * loads a bundled debug page, attaches it to the parent and registers the render with the
 * WebViewManager. The render field is the shared state: toggleConsole shows its WebView, and
 * destroyWebView tears it down and clears the field.
 */
package com.tt.xs.miniapp.webview.debug;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.WebViewManager;
import com.tt.xs.miniapp.util.ThreadUtil;
import com.tt.xs.miniapp.util.WebViewSetup;
import com.tt.xs.miniapp.webbridge.WebBridge;
import com.tt.xs.miniapp.webview.SimpleWebViewRender;
import com.tt.xs.miniapp.view.dialog.WebViewDialog;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.IdGenerator;
import com.tt.xs.miniapphost.util.UIUtils;

import java.lang.ref.WeakReference;

public class DebugWebViewControl {

    /**
     * Held weakly so this object does not keep an Activity alive; toggleConsole falls back to a
     * plain visibility flip once it is cleared.
     */
    private WeakReference<Activity> activityRef;
    private final MiniAppContext context;
    private SimpleWebViewRender render;

    public DebugWebViewControl(MiniAppContext context) {
        this.context = context;
    }

    public void destroyWebView() {
        // Teardown is posted to the UI thread, where WebView methods must be called.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView webView = getWebView();
                if (webView != null) {
                    // Errors from destroying the view are swallowed so it is still detached and
                    // render is still cleared.
                    try {
                        webView.removeAllViews();
                        webView.destroy();
                    } catch (Throwable ignore) {
                    }
                    UIUtils.removeFromParent(webView);
                }
                render = null;
            }
        });
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @UiThread
    public void initDebugWebView(Activity activity, ViewGroup parent) {
        AppBrandLogger.d("DebugWebViewControl", "initDebugWebView");

        if (context.isAdminMode()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // A repeat call only detaches the earlier WebView; render is overwritten below, so
        // getWebView then returns the new one.
        WebView old = getWebView();
        if (old != null) {
            // 防止重复创建
            UIUtils.removeFromParent(old);
        }
        activityRef = new WeakReference<>(activity);

        WebView webView = new WebView(activity);
        int renderId = IdGenerator.nextId();
        WebBridge webBridge = new WebBridge(context);
        render = new SimpleWebViewRender(webView, renderId);
        webBridge.setRender(render);
        // 添加JSBridge
        webView.addJavascriptInterface(webBridge, "ttJSCore");
        // 支持JS
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // Starts hidden; toggleConsole makes it visible.
        webView.setVisibility(View.GONE);
        webView.loadUrl("file:///android_asset/xs/debugTTGame.html");

        // 设置containerView
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parent.addView(webView, params);
        WebViewSetup.configure(activity, webView);

        WebViewManager webViewManager = context.getWebViewManager();
        if (webViewManager != null) {
            webViewManager.addRender(render);
        }
    }

    @UiThread
    public void toggleConsole() {
        WebView webView = getWebView();
        if (webView == null) {
            return;
        }
        // render is set only by initDebugWebView, which also sets activityRef, so the reference
        // exists here; if its Activity was collected, visibility is toggled instead of opening the
        // dialog.
        Activity activity = activityRef.get();
        if (activity != null) {
            WebViewDialog.setWebView(webView);
            new WebViewDialog().show(activity.getFragmentManager(), "console");
            webView.setVisibility(View.VISIBLE);
        } else {
            if (webView.getVisibility() == View.VISIBLE) {
                webView.setVisibility(View.GONE);
            } else {
                webView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Nullable
    private WebView getWebView() {
        // Reads the field once so the null check and the returned view come from the same render
        // even if destroyWebView clears it meanwhile.
        SimpleWebViewRender current = render;
        if (current == null) {
            return null;
        } else {
            return current.getWebView();
        }
    }
}
