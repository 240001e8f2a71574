/*
 * Rewrites an image URI to ask for a webp variant by appending a suffix, but only on devices whose
 * SDK is newer than JELLY_BEAN_MR2.
 */
package com.edu.android.utils;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class WebpUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * supported above API level 18
     */
    public static boolean supportsWebp() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static Uri toWebpUri(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, null, changeQuickRedirect, true, 20548);
        if (result.isSupported) {
            return (Uri)result.result;
        }
        // The uri comes back unchanged when it is null, has an empty last segment, already ends
        // with webp, or the device is too old.
        if (null != uri && !TextUtils.isEmpty(uri.getLastPathSegment()) && !uri.toString().endsWith("webp") && supportsWebp()) {
            StringBuilder uriString = new StringBuilder(uri.toString());
            // For example, .../a-b gives .../a-b.webp while .../ab gives .../ab-webp. The suffix
            // goes at the very end of the whole string, after any query part.
            if (uri.getLastPathSegment().contains("-")) {
                uriString.append(".webp");
            } else {
                uriString.append("-webp");
            }
            uri = Uri.parse(uriString.toString());
        }
        return uri;
    }
}
