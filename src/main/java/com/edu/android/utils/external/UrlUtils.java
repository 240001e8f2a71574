package com.edu.android.utils.external;

import android.net.Uri;

/**
 * URL helpers for code outside the app's own packages.
 */
public class UrlUtils {

    /** Characters a URL may hold as they are; every other one (spaces, Chinese text, ...) is percent-encoded. */
    private static final String URL_ALLOWED = ":/?#[]@!$&'()*+,;=%-._~";

    /** Makes a URL safe to load: characters a URL can't hold are encoded, its structure is kept. */
    public static String encode(String url) {
        return url == null ? null : Uri.encode(url, URL_ALLOWED);
    }
}
