/*
 * Small static helpers that read sizes, orientation and strings from a Context's resources or an
 * Activity's display, plus one that detaches a view from its parent.
 */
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
        // Scales by the display density: 16 dp at density 2.0 gives 32.0 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        // Uses the resources' display metrics, which unlike getRealMetrics below may leave out
        // areas taken by system decorations.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getStringById(int id) {
        return MiniAppManager.getInst().getApplicationContext().getString(id);
    }

    public static void removeFromParent(View view) {
        // Does nothing for a null view or one whose parent is not a ViewGroup.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * The activity's display size in pixels, system bars included.
     */
    public static int getRealScreenWidth(android.app.Activity activity) {
        android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getRealScreenHeight(android.app.Activity activity) {
        android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static boolean isPortrait(Context context) {
        // True for any orientation other than landscape, including an undefined one.
        return context.getResources().getConfiguration().orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }
}
