// Stand-in for TTNet's URL builder (not served): adds query parameters to a URL.
package com.bytedance.frameworks.baselib.network.http.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class h {
    private final String url;
    private final StringBuilder query = new StringBuilder();

    public h(String url) {
        this.url = url;
    }

    public void a(String name, String value) {
        if (name == null || name.isEmpty()) {
            return;
        }
        if (query.length() > 0) {
            query.append('&');
        }
        // A null or empty name adds nothing, a null value gives "name=", and URLEncoder writes
        // spaces as "+".
        query.append(encode(name)).append('=').append(encode(value == null ? "" : value));
    }

    public void a(String name, int value) {
        a(name, String.valueOf(value));
    }

    /** the URL with the added parameters */
    public String a() {
        if (query.length() == 0) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + query;
    }

    @Override
    public String toString() {
        return a();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
