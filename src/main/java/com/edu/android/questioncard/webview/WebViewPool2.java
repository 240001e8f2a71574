/*
 * Keeps one process-wide pool of QuestionCardWebView instances. createInstance must be called once
 * with a Context before getInstance, which throws otherwise; the constructor attaches that Context
 * to the pool and installs a factory, so whenever the pool needs a new view it builds a
 * QuestionCardWebView from the Context it is handed.
 */
package com.edu.android.questioncard.webview;

import android.content.Context;
import android.webkit.WebView;

import com.bytedance.ttwebview.pool.WebViewFactory;
import com.bytedance.ttwebview.pool.WebViewPool;
import com.edu.android.questioncard.widget.QuestionCardWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class WebViewPool2 extends WebViewPool<QuestionCardWebView> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that a thread reading it outside the lock in createInstance sees a fully
     * constructed pool.
     */
    private static volatile WebViewPool2 instance;

    public static WebViewPool2 createInstance(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 19660);
        if (proxy.isSupported) {
            return (WebViewPool2) proxy.result;
        }
        // Double-checked locking: the unlocked check keeps later calls cheap, and the second check
        // inside the lock stops two racing first callers from each building a pool. Only the first
        // caller's Context is used; later arguments are ignored.
        if (instance == null) {
            synchronized (WebViewPool2.class) {
                if (instance == null) {
                    instance = new WebViewPool2(context);
                }
            }
        }
        return instance;
    }

    public static WebViewPool2 getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 19661);
        if (proxy.isSupported) {
            return (WebViewPool2) proxy.result;
        }
        if (instance != null) {
            return instance;
        }
        throw new NullPointerException("Please call MyWebViewPool::createInstance() before using MyWebViewPool::getInstance()!");
    }

    private WebViewPool2(Context context) {
        super(QuestionCardWebView.class);
        attach(context);
        setFactory(new WebViewFactory<QuestionCardWebView>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public QuestionCardWebView create(Context context) {
                return createWebView(context);
            }

            public QuestionCardWebView createWebView(Context context) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 19662);
                if (proxy.isSupported) {
                    return (QuestionCardWebView) proxy.result;
                }
                return new QuestionCardWebView(context);
            }
        });
    }
}
