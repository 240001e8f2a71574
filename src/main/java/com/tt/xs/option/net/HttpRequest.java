package com.tt.xs.option.net;

/**
 * A request the host's network depend performs: its url, method, parameters (sent as the query of a GET, the form
 * of a POST), its headers and whether redirects are followed.
 */
public class HttpRequest {
    private final java.util.Map<String, Object> params = new java.util.LinkedHashMap<>();
    private final java.util.Map<String, String> headers = new java.util.LinkedHashMap<>();
    private final String url;
    private final String method;
    private final boolean followRedirect;

    public HttpRequest(String url, String method, boolean followRedirect) {
        this.url = url;
        this.method = method;
        this.followRedirect = followRedirect;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public boolean isFollowRedirect() {
        return followRedirect;
    }

    public java.util.Map<String, Object> getParams() {
        return params;
    }

    /**
     * Sets a parameter; a later value replaces the earlier.
     */
    public void addParam(String key, Object value) {
        params.put(key, value);
    }

    public java.util.Map<String, String> getHeaders() {
        return headers;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }
}
