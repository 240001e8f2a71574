// Stand-in for TTNet's hooks (not served): the common-params callback and the monitor callback the app registers
// through TTNetInit.tryInitTTNet. The stand-in client reports every request to the monitor callback, and the request
// interceptor com.bytedance.frameworks.baselib.network.http.b.c adds common params through the other.
package com.bytedance.frameworks.baselib.network.http;

import java.util.Map;

public final class e {
    private static volatile b<com.bytedance.ttnet.d.b> netCallback;
    private static volatile i<com.bytedance.ttnet.d.b> monitorCallback;

    private e() {
    }

    /** the app's common params and request events */
    public interface b<T> {
        void a();

        /** url with the common params added */
        String a(String url, boolean addAll);

        String a(String url, boolean addAll, Object... extra);

        /** puts the common params into params */
        void a(Map<String, String> params, boolean addAll);

        Map<String, String> a(int type);

        void a(String url, long duration, T info);

        void a(String url, Throwable throwable, long duration, T info);
    }

    /** the app's monitor of requests */
    public interface i<T> {
        void a(long duration, long sendTime, String url, String traceCode, T info, Throwable throwable);

        void a(long duration, long sendTime, String url, String traceCode, T info);
    }

    public static void setCallbacks(b<com.bytedance.ttnet.d.b> net, i<com.bytedance.ttnet.d.b> monitor) {
        netCallback = net;
        monitorCallback = monitor;
    }

    public static b<com.bytedance.ttnet.d.b> netCallback() {
        return netCallback;
    }

    /** puts the app's common params into params (nothing before the app registered its hook) */
    public static void a(Map<String, String> params, boolean addAll) {
        b<com.bytedance.ttnet.d.b> net = netCallback;
        if (net != null && params != null) {
            net.a(params, addAll);
        }
    }

    /** reports a request that succeeded */
    public static void a(long duration, long sendTime, String url, String traceCode, Object info) {
        i<com.bytedance.ttnet.d.b> monitor = monitorCallback;
        if (monitor != null) {
            monitor.a(duration, sendTime, url, traceCode,
                    info instanceof com.bytedance.ttnet.d.b ? (com.bytedance.ttnet.d.b) info : null);
        }
    }

    /** reports a request that failed */
    public static void a(long duration, long sendTime, String url, String traceCode, Object info, Throwable t) {
        i<com.bytedance.ttnet.d.b> monitor = monitorCallback;
        if (monitor != null) {
            monitor.a(duration, sendTime, url, traceCode,
                    info instanceof com.bytedance.ttnet.d.b ? (com.bytedance.ttnet.d.b) info : null, t);
        }
    }
}
