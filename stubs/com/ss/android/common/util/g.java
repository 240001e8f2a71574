// Stand-in for the common utilities' network parameters helper under its obfuscated name (com.ss.android.common.util.g):
// a(pairs, addAll) adds AppLog's common parameters to a list of name-value pairs; a(context) tells whether a network is up;
// a(maxLength, url) GETs and a(maxLength, url, pairs) POSTs a form through the app's network client.
package com.ss.android.common.util;

import android.content.Context;

import android.util.Pair;

import com.bytedance.common.utility.NetworkClient;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.j;
import com.ss.android.common.applog.AppLog;
import com.ss.android.http.legacy.a.c;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class g {
    public static boolean a(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static void a(List<c> pairs, boolean addAll) {
        Map<String, String> params = new LinkedHashMap<>();
        AppLog.a(params);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            pairs.add(new c(entry.getKey(), entry.getValue()));
        }
    }

    public static String a(int maxLength, String url) throws Exception {
        return HttpUtils.executeGet(maxLength, url);
    }

    public static String a(int maxLength, String url, List<c> pairs) throws Exception {
        j client = NetworkClient.getDefault();
        if (client == null) {
            throw new IOException("no network client");
        }
        List<Pair<String, String>> form = new ArrayList<>();
        for (c pair : pairs) {
            form.add(new Pair<>(pair.a(), pair.b()));
        }
        String body = client.a(url, form, null, new j.a_2());
        if (body != null && body.length() > maxLength) {
            throw new IOException("response longer than " + maxLength);
        }
        return body;
    }
}
