// Stand-in for the ByteDance baselib helpers under the obfuscated name com.bytedance.common.utility.m, as callers use
// it: a(s) tells an empty string, and the UI members of UIUtils (toast, screen width, dip to px).
package com.bytedance.common.utility;

import android.content.Context;

public class m {
    public static boolean a(String s) { return StringUtils.isEmpty(s); }

    public static void a(Context context, String text) { UIUtils.displayToast(context, text); }

    public static void a(Context context, CharSequence text) { UIUtils.displayToast(context, text); }

    public static void a(Context context, int resId) { UIUtils.displayToast(context, resId); }

    public static void a(Context context, int iconRes, int textRes) { UIUtils.displayToastWithIcon(context, iconRes, textRes); }

    public static int a(Context context) { return UIUtils.getScreenWidth(context); }

    public static float b(Context context, float dp) { return UIUtils.dip2Px(context, dp); }
}
