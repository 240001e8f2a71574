// Stand-in for the hybrid monitor's web-view config (com.bytedance.android.monitor.webview.c_2) and its builder (a_2):
// the data handler, the web-view classes (by name) and web views watched, whether monitoring is on, whether the monitor
// script is injected natively, and whether the page's JS bridge is watched.
package com.bytedance.android.monitor.webview;

import android.webkit.WebView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class c_2 {
    public final com.bytedance.android.monitor.webview.a_2 dataHandler;
    public final List<String> webViewClasses;
    public final List<WebView> webViews;
    public final boolean enabled;
    public final boolean nativeInject;
    public final boolean jsbMonitor;

    private c_2(a_2 builder) {
        dataHandler = builder.dataHandler;
        webViewClasses = Collections.unmodifiableList(Arrays.asList(builder.webViewClasses));
        webViews = Collections.unmodifiableList(Arrays.asList(builder.webViews));
        enabled = builder.enabled;
        nativeInject = builder.nativeInject;
        jsbMonitor = builder.jsbMonitor;
    }

    public static class a_2 {
        private com.bytedance.android.monitor.webview.a_2 dataHandler = new h();
        private String[] webViewClasses = new String[0];
        private WebView[] webViews = new WebView[0];
        private boolean enabled = true;
        private boolean nativeInject;
        private boolean jsbMonitor = true;

        public a_2 a(com.bytedance.android.monitor.webview.a_2 handler) {
            if (handler != null) dataHandler = handler;
            return this;
        }

        public a_2 a(String[] classNames) {
            webViewClasses = classNames != null ? classNames : new String[0];
            return this;
        }

        public a_2 a(WebView[] views) {
            webViews = views != null ? views : new WebView[0];
            return this;
        }

        /** Monitoring on. */
        public a_2 a(boolean value) {
            enabled = value;
            return this;
        }

        /** The monitor script injected natively. */
        public a_2 b(boolean value) {
            nativeInject = value;
            return this;
        }

        /** The page's JS bridge watched. */
        public a_2 c(boolean value) {
            jsbMonitor = value;
            return this;
        }

        c_2 build() { return new c_2(this); }
    }
}
