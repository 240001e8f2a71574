package com.edu.android.utils.external;

/**
 * Helpers for links that come from outside the app (server answers) before the app opens them.
 */
public class ExternalUtils {

    /** A link from the server, made safe to load in the app's browser (see UrlUtils.encode). */
    public static String processUrl(String url) {
        return UrlUtils.encode(url);
    }
}
