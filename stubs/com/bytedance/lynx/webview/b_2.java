// Stand-in for TTWebView's monitor hub under its obfuscated name (com.bytedance.lynx.webview.b_2): the host registers its
// logger, metrics and monitor callbacks here. With the system WebView in use (see TTWebSdk) the kernel is not used
// (use status 0) and reports nothing; headers of caught kernel exceptions are kept until b() clears them.
package com.bytedance.lynx.webview;

import android.content.Context;

import com.bytedance.lynx.webview.internal.MessageListener;
import com.bytedance.lynx.webview.internal.c;
import com.bytedance.lynx.webview.internal.f;
import com.bytedance.lynx.webview.internal.n;

import java.util.HashMap;
import java.util.Map;

public class b_2 {
    private static volatile n logger;
    private static volatile c metricsCallback;
    private static volatile f monitorCallback;
    private static volatile MessageListener messageListener;
    private static final Map<String, String> CAUGHT_EXCEPTION_HEADER = new HashMap<>();

    /** The kernel's use status: 0, not in use. */
    public static int a() { return TTWebSdk.isTTWebView() ? 1 : 0; }

    public static void a(Context context, n value) { logger = value; }

    public static void a(Context context, c value) { metricsCallback = value; }

    public static void a(Context context, f value) { monitorCallback = value; }

    public static void a(Context context, MessageListener value) { messageListener = value; }

    public static synchronized Map<String, String> c() { return new HashMap<>(CAUGHT_EXCEPTION_HEADER); }

    public static synchronized void b() { CAUGHT_EXCEPTION_HEADER.clear(); }
}
