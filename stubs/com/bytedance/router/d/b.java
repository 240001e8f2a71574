// Stand-in for the router's URL helper (com.bytedance.router.d.b): d(url) is the URL's query parameters by name (the
// last value of a repeated name wins); empty for a URL without a query or one that can't be read.
package com.bytedance.router.d;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class b {
    public static Map<String, String> d(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        if (url == null) return params;
        try {
            Uri uri = Uri.parse(url);
            if (uri.isOpaque()) return params;
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        } catch (RuntimeException ignored) {
        }
        return params;
    }
}
