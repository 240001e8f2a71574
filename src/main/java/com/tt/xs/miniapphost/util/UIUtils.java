package com.tt.xs.miniapphost.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tt.xs.miniapphost.MiniAppManager;

/**
 * The host's view size helpers.
 */
public class UIUtils {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getStringById(int id) {
        return MiniAppManager.getInst().getApplicationContext().getString(id);
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
