// Stand-in for the raw response of the client fork com.bytedance.retrofit2 (not served): status, headers and the
// unread body, as the client received them.
package com.bytedance.retrofit2.b;

import com.bytedance.retrofit2.d.g;

import java.util.Collections;
import java.util.List;

public final class d {
    private final String url;
    private final int status;
    private final String reason;
    private final List<b> headers;
    private final g body;
    private final Object extraInfo;

    public d(String url, int status, String reason, List<b> headers, g body) {
        this(url, status, reason, headers, body, null);
    }

    public d(String url, int status, String reason, List<b> headers, g body, Object extraInfo) {
        this.url = url;
        this.status = status;
        this.reason = reason;
        this.headers = headers == null ? Collections.<b>emptyList() : Collections.unmodifiableList(headers);
        this.body = body;
        this.extraInfo = extraInfo;
    }

    /** the URL that answered */
    public String a() {
        return url;
    }

    /** the HTTP status */
    public int b() {
        return status;
    }

    /** the reason phrase */
    public String c() {
        return reason;
    }

    /** the headers */
    public List<b> d() {
        return headers;
    }

    /** the body */
    public g e() {
        return body;
    }

    /** what the client recorded of the request (TTNet's com.bytedance.ttnet.d.b), or null */
    public Object g() {
        return extraInfo;
    }

    /** the first header of that name (any case), or null */
    public String a(String name) {
        for (b header : headers) {
            if (header.a().equalsIgnoreCase(name)) {
                return header.b();
            }
        }
        return null;
    }
}
