// Stand-in for the router's URL helper under its obfuscated name (com.bytedance.router.d.b): d(url) the query
// parameters of a route URL as a map (empty when it has none or does not parse).
package com.bytedance.router.d;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class b {
    public static Map<String, String> d(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        if (url == null) {
            return params;
        }
        try {
            Uri uri = Uri.parse(url);
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        } catch (Exception ignored) {
        }
        return params;
    }
}
