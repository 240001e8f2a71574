// Stand-in for FalconX's web offline (com.bytedance.falconx.c_2): for a web view's request whose URL matches the config's
// patterns, the app's interceptors answer first; else the file of the same path in the package directories (under the
// access key) is served. Other requests load normally (null).
package com.bytedance.falconx;

import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.regex.Pattern;

public class c_2 {
    private final d config;

    public c_2(d config) { this.config = config; }

    public WebResourceResponse a(WebView view, String url) {
        if (url == null || !matches(url)) return null;
        for (b_2 interceptor : config.interceptors) {
            WebResourceResponse response = interceptor.a(view, url);
            if (response != null) {
                report("falconx_intercept", url, "interceptor");
                return response;
            }
        }
        String path = Uri.parse(url).getPath();
        if (path == null) return null;
        for (Uri dir : config.cacheDirs) {
            if (dir.getPath() == null) continue;
            File root = new File(dir.getPath(), config.accessKey != null ? config.accessKey : "");
            File file = new File(root, path);
            try {
                if (file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
                    report("falconx_intercept", url, "offline");
                    return com.bytedance.falconx.c.b.a(mimeType(path), "", new FileInputStream(file));
                }
            } catch (java.io.IOException ignored) {
            }
        }
        return null;
    }

    private boolean matches(String url) {
        for (Pattern pattern : config.urlPatterns) {
            if (pattern.matcher(url).find()) return true;
        }
        return false;
    }

    private static String mimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String type = extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : null;
        return type != null ? type : "application/octet-stream";
    }

    private void report(String event, String url, String source) {
        if (config.statisticListener == null) return;
        JSONObject params = new JSONObject();
        try {
            params.put("url", url);
            params.put("source", source);
        } catch (JSONException ignored) {
        }
        config.statisticListener.a(event, params);
    }
}
