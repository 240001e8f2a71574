// Stand-in for TTWebView's HTTP request (com.bytedance.lynx.webview.util.http.HttpRequest), outside code that can't be
// had: what an HttpSender sends (URL, method, headers, text body, timeout in ms).
package com.bytedance.lynx.webview.util.http;

import java.util.Map;

public class HttpRequest {
    public String url;
    public String method;
    public Map<String, String> headers;
    public String body;
    public int timeout;

    public HttpRequest(String url) {
        this.url = url;
    }
}
