package com.tt.xs.miniapp.util;

import android.content.Context;

/**
 * The system status bar's height, from the platform's dimension; 0 when it gives none.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
