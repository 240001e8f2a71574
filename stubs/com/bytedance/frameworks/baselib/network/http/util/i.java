// Stand-in for TTNet's URL splitting helper (not served): "scheme://host[:port]" and the path of a URL, its query
// parameters put into the given map; a URL that does not parse is an IOException, as in TTNet.
package com.bytedance.frameworks.baselib.network.http.util;

import android.util.Pair;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class i {
    private i() {
    }

    /** (base, path) of url; each query parameter goes into params, a later value of a name replacing an earlier one */
    public static Pair<String, String> a(String url, Map<String, String> params) throws IOException {
        URI uri = uri(url);
        for (String[] pair : query(uri.getRawQuery())) {
            if (params != null) {
                params.put(pair[0], pair[1]);
            }
        }
        return new Pair<>(base(uri), path(uri));
    }

    /** (base, path) of url; each query parameter goes into params, all values of a name kept */
    public static Pair<String, String> b(String url, Map<String, List<String>> params) throws IOException {
        URI uri = uri(url);
        for (String[] pair : query(uri.getRawQuery())) {
            if (params != null) {
                List<String> values = params.get(pair[0]);
                if (values == null) {
                    values = new ArrayList<>();
                    params.put(pair[0], values);
                }
                values.add(pair[1]);
            }
        }
        return new Pair<>(base(uri), path(uri));
    }

    private static String base(URI uri) {
        String scheme = uri.getScheme() == null ? "https" : uri.getScheme();
        return scheme + "://" + uri.getRawAuthority();
    }

    private static String path(URI uri) {
        String path = uri.getRawPath();
        return path == null || path.isEmpty() ? "/" : path;
    }

    private static List<String[]> query(String rawQuery) {
        List<String[]> pairs = new ArrayList<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return pairs;
        }
        for (String part : rawQuery.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String name = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            pairs.add(new String[]{decode(name), decode(value)});
        }
        return pairs;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    private static URI uri(String url) throws IOException {
        try {
            return new URI(url);
        } catch (URISyntaxException e) {
            throw new IOException("bad url: " + url, e);
        }
    }
}
