// Stand-in for the common utilities' URL builder (com.ss.android.common.util.UrlBuilder): appends encoded query
// parameters to a URL.
package com.ss.android.common.util;

import android.net.Uri;

public class UrlBuilder {
    private final Uri.Builder builder;

    public UrlBuilder(String url) {
        builder = Uri.parse(url).buildUpon();
    }

    public void addParam(String name, String value) {
        builder.appendQueryParameter(name, value);
    }

    public String build() {
        return builder.build().toString();
    }
}
