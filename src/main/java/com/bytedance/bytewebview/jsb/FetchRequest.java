/*
 * Describes one page fetch. The Builder collects the URL, method, header and params JSON text,
 * body data, timeout and a common-params flag, and build() copies them into the request. The
 * constructor also splits the URL into base and path-with-query with UrlParser. The prefetch flag
 * is set afterwards through BaseRequest, and key() delegates to RequestKeyBuilder, rebuilding the
 * string on every call.
 */
package com.bytedance.bytewebview.jsb;

import com.bytedance.bytewebview.engine.BaseRequest;

/**
 * 代表一个请求
 */
public class FetchRequest extends BaseRequest {

    /**
     * Each request owns its key builder, which keeps no per-request state.
     */
    private final RequestKeyBuilder keyBuilder = new RequestKeyBuilder();


    private boolean needCommonParams;
    private String method;
    private String header;
    private String data;
    private String params;
    private long timeout;

    private String baseUrl;
    // path & query
    private String path;


    /**
     * Fields not set on the builder keep Java defaults: null strings, a timeout of 0 and a false
     * flag.
     */
    private FetchRequest(Builder builder) {
        needCommonParams = builder.needCommonParams;
        url = builder.url;
        method = builder.method;
        header = builder.header;
        data = builder.data;
        params = builder.params;
        timeout = builder.timeout;

        // parse url
        final UrlParser urlParser = new UrlParser(this.url).parse();
        this.baseUrl = urlParser.getBaseUrl();
        this.path = urlParser.getPathAndQuery();
    }

    public long getTimeout() {
        return timeout;
    }

    @Override
    public String key() {
        // The key is not stored: for a prefetch request it includes the current time, so two calls
        // can return different keys.
        return keyBuilder.buildRequestKey(this);
    }

    public String getData() {
        return data;
    }

    public String getHeader() {
        return header;
    }

    public String getMethod() {
        return method;
    }

    public String getParams() {
        return params;
    }


    @Override
    public String getUrl() {
        return url;
    }


    String getBaseUrl() {
        return baseUrl;
    }

    String getPath() {
        return path;
    }

    @Override
    public boolean isPrefetch() {
        return prefetch;
    }

    public boolean needCommonParams() {
        return needCommonParams;
    }

    public static class Builder {
        private boolean needCommonParams;
        private String method;
        private String data;
        private String header;
        private String params;
        private long timeout;
        private String url;

        public Builder setNeedCommonParams(boolean needCommonParams) {
            this.needCommonParams = needCommonParams;
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }


        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setHeader(String header) {
            this.header = header;
            return this;
        }

        public Builder setParams(String params) {
            this.params = params;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }


        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Each call creates a new request from the builder's current values, so one builder can
         * produce several requests.
         */
        public FetchRequest build() {
            return new FetchRequest(this);
        }
    }


}
