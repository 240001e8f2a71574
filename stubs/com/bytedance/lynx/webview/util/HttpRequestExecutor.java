// Stand-in for TTWebView's request queue (com.bytedance.lynx.webview.util.HttpRequestExecutor): enqueue hands the request
// to the SDK's own sender (UrlConnectionClient, which sends it on its thread pool and answers the callback).
package com.bytedance.lynx.webview.util;

import com.bytedance.lynx.webview.util.http.HttpRequest;
import com.bytedance.lynx.webview.util.http.HttpSender;
import com.bytedance.lynx.webview.util.http.UrlConnectionClient;

public class HttpRequestExecutor {
    private static volatile HttpRequestExecutor instance;
    private HttpSender sender;

    public static HttpRequestExecutor getInstance() {
        if (instance == null) {
            synchronized (HttpRequestExecutor.class) {
                if (instance == null) instance = new HttpRequestExecutor();
            }
        }
        return instance;
    }

    public synchronized void enqueue(HttpRequest request, HttpSender.ResponseCallback callback) {
        if (sender == null) sender = new UrlConnectionClient();
        sender.send(request, callback);
    }
}
