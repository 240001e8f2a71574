// Stand-in for the UG deep-link SDK (com.bytedance.ug.sdk.deeplink); its link-resolving server is not reached.
package com.bytedance.ug.sdk.deeplink.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UriExtractor {
    private static final Pattern URI = Pattern.compile("[a-zA-Z][a-zA-Z0-9+.-]*://[^\\s]+");

    /** The first URI in the text, or the fallback when it holds none. */
    public static String extract(String text, String fallback) {
        if (text == null) {
            return fallback;
        }
        Matcher matcher = URI.matcher(text);
        return matcher.find() ? matcher.group() : fallback;
    }
}
