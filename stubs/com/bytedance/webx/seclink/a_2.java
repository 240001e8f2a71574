// Stand-in for the SecLink SDK's entry (obfuscated name seclink.a_2), the secure-link service that checks a web
// view's links against a remote safety server, which can't be had. Nothing is checked: a web view's strategy loads
// each URL as it is and leaves the back key to the web view.
package com.bytedance.webx.seclink;

import android.content.Context;
import android.webkit.WebView;

import com.bytedance.webx.seclink.a.c;

import java.util.concurrent.Executor;

public class a_2 {
    /** init: the app id, language and region the safety server would be asked with */
    public static void a(Context context, String appId, String language, String region) {
    }

    /** the executor the checks would run on */
    public static void a(Executor executor) {
    }

    /** switches the checks on or off */
    public static void a(boolean enable) {
    }

    public static c a(WebView webView, String scene) {
        return new c() {
            @Override
            public String a(String url) {
                return url;
            }

            @Override
            public boolean a() {
                return false;
            }

            @Override
            public boolean b() {
                return false;
            }

            @Override
            public boolean b(String url) {
                return false;
            }
        };
    }
}
