package com.tt.xs.option.net;

/**
 * A request the host's network depend performs: its url, method and whether redirects are followed.
 */
public class HttpRequest {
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
}
