// Stand-in for the Gecko client's URL check (com.bytedance.ies.geckoclient.a_2), outside code that can't be had:
// whether a URL may be served from an offline (Gecko) package, which holds web pages and their files: http and https
// URLs only.
package com.bytedance.ies.geckoclient;

import android.net.Uri;

public final class a_2 {
    private a_2() {
    }

    public static boolean a(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equals(scheme) || "https".equals(scheme);
    }
}
