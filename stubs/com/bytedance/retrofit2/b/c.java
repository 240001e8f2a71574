// Stand-in for the request of the client fork com.bytedance.retrofit2 (not served): what the service method built,
// before the interceptors and the client see it.
package com.bytedance.retrofit2.b;

import com.bytedance.retrofit2.d.h;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class c {
    private final String method;
    private final String url;
    private final List<b> headers;
    private final h body;
    private final int maxLength;
    private final boolean addCommonParam;
    private final boolean streaming;
    private final Object extraInfo;

    c(Builder builder) {
        method = builder.method;
        url = builder.url;
        headers = Collections.unmodifiableList(new ArrayList<>(builder.headers));
        body = builder.body;
        maxLength = builder.maxLength;
        addCommonParam = builder.addCommonParam;
        streaming = builder.streaming;
        extraInfo = builder.extraInfo;
    }

    /** the HTTP method */
    public String a() {
        return method;
    }

    /** the whole URL */
    public String b() {
        return url;
    }

    /** the headers */
    public List<b> c() {
        return headers;
    }

    /** the body, null for a request without one */
    public h d() {
        return body;
    }

    /** the largest body the caller reads, -1 for no limit */
    public int e() {
        return maxLength;
    }

    /** whether the common params are to be added */
    public boolean f() {
        return addCommonParam;
    }

    /** whether the caller reads the body as a stream */
    public boolean g() {
        return streaming;
    }

    /** the caller's extra info (timeouts and the like), or null */
    public Object h() {
        return extraInfo;
    }

    /** the path of the URL */
    public String n() {
        try {
            return new java.net.URI(url).getRawPath();
        } catch (Exception e) {
            return url;
        }
    }

    /** a builder that starts from this request */
    public Builder l() {
        return new Builder(this);
    }

    public static final class Builder {
        String method = "GET";
        String url;
        List<b> headers = new ArrayList<>();
        h body;
        int maxLength = -1;
        boolean addCommonParam;
        boolean streaming;
        Object extraInfo;

        public Builder() {
        }

        Builder(c request) {
            method = request.method;
            url = request.url;
            headers = new ArrayList<>(request.headers);
            body = request.body;
            maxLength = request.maxLength;
            addCommonParam = request.addCommonParam;
            streaming = request.streaming;
            extraInfo = request.extraInfo;
        }

        /** sets the URL */
        public Builder a(String url) {
            this.url = url;
            return this;
        }

        /** sets the headers */
        public Builder a(List<b> headers) {
            this.headers = headers == null ? new ArrayList<b>() : new ArrayList<>(headers);
            return this;
        }

        /** sets the method and body */
        public Builder a(String method, h body) {
            this.method = method;
            this.body = body;
            return this;
        }

        public Builder c(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public Builder d(boolean addCommonParam) {
            this.addCommonParam = addCommonParam;
            return this;
        }

        public Builder b(boolean streaming) {
            this.streaming = streaming;
            return this;
        }

        public Builder e(Object extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public c a() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new c(this);
        }
    }
}
