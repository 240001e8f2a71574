/*
 * Holds a response's status code, body and cached flag; RequestEngine treats a set cached flag as
 * success.
 */
package com.bytedance.bytewebview.engine;

public class Response2 {
    protected boolean cached;
    protected int statusCode;
    protected String body;

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }

    public boolean isCached() {
        return cached;
    }
}
