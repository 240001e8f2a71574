// Stand-in for the ByteDance baselib ToastUtils (com.bytedance.common.utility.ToastUtils): toasts and the unit
// conversions callers reach through it, handed on to UIUtils.
package com.bytedance.common.utility;

import android.content.Context;

public class ToastUtils {
    public static void showToast(Context context, String text) { UIUtils.displayToast(context, text); }
    public static void showToast(Context context, CharSequence text) { UIUtils.displayToast(context, text); }
    public static void showToast(Context context, int resId) { UIUtils.displayToast(context, resId); }
    public static void showToast(Context context, int iconRes, int textRes) { UIUtils.displayToastWithIcon(context, iconRes, textRes); }
    public static void showToastWithIcon(Context context, int iconRes, String text) { UIUtils.displayToastWithIcon(context, iconRes, text); }
    public static void showToastWithIcon(Context context, int iconRes, int textRes) { UIUtils.displayToastWithIcon(context, iconRes, textRes); }
    public static void showIconToast(Context context, int iconRes, String text) { UIUtils.displayToastWithIcon(context, iconRes, text); }
    public static void showIconToast(Context context, int iconRes, int textRes) { showIconToast(context, iconRes, context.getString(textRes)); }
    public static void show(Context context, String text) { UIUtils.displayToast(context, text); }
    public static void show(Context context, CharSequence text) { UIUtils.displayToast(context, text); }
    public static void show(Context context, int resId) { UIUtils.displayToast(context, resId); }
    public static void displayToast(Context context, String text) { UIUtils.displayToast(context, text); }
    public static void displayToast(Context context, int resId) { UIUtils.displayToast(context, resId); }
    public static float dip2Px(Context context, float dp) { return UIUtils.dip2Px(context, dp); }
    public static float dipToPx(Context context, float dp) { return UIUtils.dip2Px(context, dp); }
    public static float dp2px(Context context, float dp) { return UIUtils.dip2Px(context, dp); }
    public static float dpToPx(Context context, float dp) { return UIUtils.dip2Px(context, dp); }
    public static int getStatusBarHeight(Context context) { return UIUtils.getStatusBarHeight(context); }
    public static int statusBarHeight(Context context) { return UIUtils.getStatusBarHeight(context); }
    public static int getScreenWidth(Context context) { return UIUtils.getScreenWidth(context); }
    public static int getScreenHeight(Context context) { return UIUtils.getScreenHeight(context); }
}
