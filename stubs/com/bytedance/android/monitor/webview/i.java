// Stand-in for the hybrid monitor's web-view monitor (com.bytedance.android.monitor.webview.i): the app's web views tell
// it of their life (created, attached, load, page start and finish, progress, errors, reload, back, destroy). For each
// web view that the config watches (by class name or instance) it times the page loads and hands each event to the
// config's data handler.
package com.bytedance.android.monitor.webview;

import android.os.SystemClock;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.WeakHashMap;

public class i {
    private static final i INSTANCE = new i();

    private volatile c_2 config = new c_2.a_2().build();
    private volatile boolean enabled = true;
    private final Map<WebView, Long> pageStarts = new WeakHashMap<>();

    public static i a() { return INSTANCE; }

    /** A new config builder. */
    public c_2.a_2 c() { return new c_2.a_2(); }

    public void a(c_2.a_2 builder) { config = builder.build(); }

    public void a(boolean value) { enabled = value; }

    private boolean watches(WebView view) {
        if (!enabled || !config.enabled || view == null) return false;
        if (config.webViews.contains(view)) return true;
        for (Class<?> type = view.getClass(); type != null; type = type.getSuperclass()) {
            if (config.webViewClasses.contains(type.getName())) return true;
        }
        return false;
    }

    private void report(WebView view, String category, int status, Object... fields) {
        if (!watches(view)) return;
        JSONObject extra = new JSONObject();
        try {
            extra.put("web_view", view.getClass().getName());
            for (int k = 0; k + 1 < fields.length; k += 2) extra.put(String.valueOf(fields[k]), fields[k + 1]);
        } catch (JSONException ignored) {
        }
        config.dataHandler.a(category, status, extra, null);
    }

    /** A web view was created. */
    public void k(WebView view) { report(view, "lifecycle", 0, "event", "create"); }

    /** A web view was attached to its window. */
    public void o(WebView view) { report(view, "lifecycle", 0, "event", "attach"); }

    /** A web view was destroyed. */
    public void l(WebView view) {
        synchronized (pageStarts) {
            pageStarts.remove(view);
        }
        report(view, "lifecycle", 0, "event", "destroy");
    }

    /** A web view reloads. */
    public void m(WebView view) { report(view, "navigation", 0, "event", "reload"); }

    /** A web view goes back. */
    public void n(WebView view) { report(view, "navigation", 0, "event", "go_back"); }

    public void d(WebView view, String url) { report(view, "navigation", 0, "event", "load_url", "url", url); }

    /** Page started. */
    public void b(WebView view, String url) {
        synchronized (pageStarts) {
            pageStarts.put(view, SystemClock.elapsedRealtime());
        }
        report(view, "performance", 0, "event", "page_start", "url", url);
    }

    /** Page finished: its load time is reported. */
    public void c(WebView view, String url) {
        Long start;
        synchronized (pageStarts) {
            start = pageStarts.remove(view);
        }
        long loadTime = start != null ? SystemClock.elapsedRealtime() - start : -1L;
        report(view, "performance", 0, "event", "page_finish", "url", url, "load_time", loadTime);
    }

    public void a(WebView view, int progress) { report(view, "performance", 0, "event", "progress", "progress", progress); }

    public void a(WebView view, WebResourceRequest request, WebResourceError error) {
        report(view, "error", 1, "event", "resource_error",
                "url", request != null ? String.valueOf(request.getUrl()) : null,
                "error_code", error != null ? error.getErrorCode() : 0,
                "error_msg", error != null ? String.valueOf(error.getDescription()) : null);
    }

    public void a(WebView view, WebResourceRequest request, WebResourceResponse response) {
        report(view, "error", 1, "event", "http_error",
                "url", request != null ? String.valueOf(request.getUrl()) : null,
                "status_code", response != null ? response.getStatusCode() : 0);
    }

    public void a(WebView view, int errorCode, String description, String failingUrl) {
        report(view, "error", 1, "event", "load_error", "url", failingUrl, "error_code", errorCode,
                "error_msg", description);
    }
}
