// Stand-in for SmartRouter's RouteIntent under its obfuscated name (com.bytedance.router.c_2): one route being opened,
// with the url as given (a()), its host (c()), path (d()), the url less its query (e()) and the Intent that will start it (j()).
package com.bytedance.router;

import android.content.Intent;
import android.net.Uri;

public class c_2 {
    private final String mUrl;
    private final Uri mUri;
    private final Intent mIntent;

    c_2(String url, Intent intent) {
        mUrl = url;
        mUri = Uri.parse(h.normalize(url));
        mIntent = intent;
    }

    /** the url as it was opened */
    public String a() { return mUrl; }

    public String c() { return mUri.getHost(); }

    public String d() { return mUri.getPath(); }

    /** the route: the url less its query */
    public String e() {
        String url = h.normalize(mUrl);
        int q = url.indexOf('?');
        return q >= 0 ? url.substring(0, q) : url;
    }

    public Intent j() { return mIntent; }

    Uri uri() { return mUri; }

    @Override
    public String toString() { return "RouteIntent{url=" + mUrl + ", intent=" + mIntent + "}"; }
}
