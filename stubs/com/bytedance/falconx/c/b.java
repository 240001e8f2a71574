// Stand-in for FalconX's response helper (com.bytedance.falconx.c.b): a web response of a stream, readable by any origin.
package com.bytedance.falconx.c;

import android.webkit.WebResourceResponse;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class b {
    public static WebResourceResponse a(String mimeType, String encoding, InputStream data) {
        WebResourceResponse response = new WebResourceResponse(mimeType, encoding, data);
        Map<String, String> headers = new HashMap<>();
        headers.put("Access-Control-Allow-Origin", "*");
        response.setResponseHeaders(headers);
        return response;
    }
}
