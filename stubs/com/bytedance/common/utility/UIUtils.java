// Stand-in for the ByteDance baselib UI helpers (com.bytedance.common.utility.UIUtils): unit conversion from the
// display metrics, screen and status-bar sizes, and toasts. The obfuscated facades n and m and the other helper
// classes callers name (ToastUtils, DisplayUtils, DimenUtils, ...) hand on to it.
package com.bytedance.common.utility;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

public class UIUtils {
    private static DisplayMetrics metrics(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return res.getDisplayMetrics();
    }

    public static float dip2Px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context));
    }

    public static int dip2px(Context context, float dp) { return (int) (dip2Px(context, dp) + 0.5f); }

    public static float sp2px(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context));
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / metrics(context).density + 0.5f);
    }

    public static int getScreenWidth(Context context) { return metrics(context).widthPixels; }

    public static int getScreenHeight(Context context) { return metrics(context).heightPixels; }

    public static int getStatusBarHeight(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** the view's left and top in the coordinates of one of its ancestors */
    public static int[] getLocationInAncestor(View view, View ancestor) {
        int[] loc = new int[2];
        View v = view;
        while (v != null && v != ancestor) {
            loc[0] += v.getLeft() - v.getScrollX();
            loc[1] += v.getTop() - v.getScrollY();
            if (!(v.getParent() instanceof View)) break;
            v = (View) v.getParent();
        }
        if (v == ancestor && view != ancestor) {
            loc[0] += ancestor.getScrollX();
            loc[1] += ancestor.getScrollY();
        }
        return loc;
    }

    public static int setColorAlpha(int color, int alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) view.setVisibility(visibility);
    }

    /** the app's own toast: it answers true when it showed the text itself */
    public interface ToastHook {
        boolean a(Context context, int iconResId, CharSequence text, long durationType, int flags);
    }

    private static volatile ToastHook sToastHook;

    public static void setToastHook(ToastHook hook) { sToastHook = hook; }

    public static void displayToast(final Context context, final CharSequence text) {
        displayToast(context, 0, text);
    }

    private static void displayToast(final Context context, final int iconRes, final CharSequence text) {
        if (context == null || StringUtils.isEmpty(text)) return;
        ToastHook hook = sToastHook;
        if (hook != null && hook.a(context, iconRes, text, 0L, 0)) return;
        Runnable show = () -> Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) show.run();
        else new Handler(Looper.getMainLooper()).post(show);
    }

    public static void displayToast(Context context, int resId) {
        if (context == null || resId == 0) return;
        displayToast(context, context.getString(resId));
    }

    /** a toast with an icon; the text carries the message */
    public static void displayToastWithIcon(Context context, int iconRes, int textRes) {
        if (context == null || textRes == 0) return;
        displayToast(context, iconRes, context.getString(textRes));
    }

    public static void displayToastWithIcon(Context context, int iconRes, CharSequence text) {
        displayToast(context, iconRes, text);
    }
}
