/*
 * HTTP request fixed to the GET method, with an optional tag and body string kept as plain fields.
 */
package com.tt.xs.option.net;

public class GetRequest extends HttpRequest {

    /**
     * Follows redirects by default; use the two-argument constructor to turn that off.
     */
    public GetRequest(String url) {
        this(url, true);
    }

    public GetRequest(String url, boolean followRedirect) {
        super(url, "GET", followRedirect);
    }

    private String requestTag;

    public void setRequestTag(String value) {
        this.requestTag = value;
    }

    public String getRequestTag() {
        return requestTag;
    }

    private String body;

    public void setBody(String value) {
        this.body = value;
    }

    public String getBody() {
        return body;
    }
}
