// Stand-in for the Lighten image library's utilities (com.bytedance.lighten.core.utils.UriUtils), outside code that
// can't be had: the dp to pixel conversion and the parse of a URI string its callers use.
package com.bytedance.lighten.core.utils;

import android.content.Context;
import android.net.Uri;

public final class UriUtils {
    private UriUtils() {
    }

    public static float dip2Px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static Uri toUri(String uriString) {
        return Uri.parse(uriString);
    }
}
