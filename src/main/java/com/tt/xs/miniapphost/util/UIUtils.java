package com.tt.xs.miniapphost.util;

import android.content.Context;

/**
 * The host's view size helpers.
 */
public class UIUtils {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
