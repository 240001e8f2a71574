/*
 * Splits a URL string into a base part (scheme, host, optional port and a trailing slash) and a
 * path-plus-query part. Call parse before the getters. Until then, or when the URL is invalid or
 * fails to parse, both getters return null.
 */
package com.bytedance.bytewebview.jsb;

import com.bytedance.bytewebview.log.Logger2;
import com.bytedance.bytewebview.reflect.UrlUtils;

import java.net.URL;

public class UrlParser {
    private String url;
    private String baseUrl;
    private String pathAndQuery;

    public UrlParser(String url) {
        this.url = url;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getPathAndQuery() {
        return this.pathAndQuery;
    }

    public UrlParser parse() {
        if (!UrlUtils.isValidUrl(url)) {
            return this;
        }
        try {
            URL url = new URL(this.url);
            String protocol = url.getProtocol();
            String host = url.getHost();
            int port = url.getPort();

            StringBuilder baseSb = new StringBuilder();
            if (host != null) {
                if (protocol != null) {
                    baseSb.append(protocol);
                    baseSb.append("://");
                }
                baseSb.append(host);
                if (port > 0) {
                    baseSb.append(':');
                    baseSb.append(port);
                }
                baseSb.append("/");
            }
            this.baseUrl = baseSb.toString();

            // The "?" is added only when a query exists, so a URL without one yields just its
            // path.
            this.pathAndQuery = url.getPath() + (url.getQuery() == null ? "" : "?" + url.getQuery());
        } catch (Throwable t) {
            Logger2.error("ParserUrl", "", t);
        }
        return this;
    }
}
