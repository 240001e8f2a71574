// Stand-in for the account host SDK (sign-in service, not served): a plain stand-in that lets the project's code run;
// the token manager (com.ss.android.token.c): keeps the session token the server sends in the X-Tt-Token header
// of answers from the token hosts, and gives it back to requests to those hosts.
package com.ss.android.token;

import android.content.Context;
import android.net.Uri;

import com.bytedance.retrofit2.b.b;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class c {
    public static final String TOKEN_HEADER = "X-Tt-Token";

    private static final List<String> HOSTS = new CopyOnWriteArrayList<>();
    private static volatile String token;

    private c() {
    }

    /** adds hosts whose requests carry the token */
    public static void a(List<String> hosts) {
        if (hosts == null) {
            return;
        }
        for (String host : hosts) {
            if (host != null && !host.isEmpty() && !HOSTS.contains(host)) {
                HOSTS.add(host);
            }
        }
    }

    public static void a(Context context, a_2 settings) {
        if (settings != null) {
            a(settings.hosts);
        }
    }

    /** the session token, null when there is none */
    public static String a() {
        return token;
    }

    /** reads the token from an answer of url; an empty header clears it */
    public static void a(String url, List<b> headers, boolean refresh, Object extra) {
        if (headers == null || !b(url)) {
            return;
        }
        for (b header : headers) {
            if (header != null && TOKEN_HEADER.equalsIgnoreCase(header.a())) {
                String value = header.b();
                token = value == null || value.isEmpty() ? null : value;
            }
        }
    }

    /** true when url's host is a token host or under one */
    public static boolean b(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (String tokenHost : HOSTS) {
            if (host.equals(tokenHost) || host.endsWith("." + tokenHost)) {
                return true;
            }
        }
        return false;
    }
}
