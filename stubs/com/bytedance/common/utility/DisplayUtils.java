// Stand-in for the ByteDance baselib DisplayUtils (com.bytedance.common.utility.DisplayUtils), handed on to UIUtils.
package com.bytedance.common.utility;

import android.content.Context;

public class DisplayUtils {
    public static float dip2Px(Context context, float dp) { return UIUtils.dip2Px(context, dp); }
    public static float dpToPx(Context context, float dp) { return UIUtils.dip2Px(context, dp); }
    public static int getScreenWidth(Context context) { return UIUtils.getScreenWidth(context); }
    public static void showToast(Context context, String text) { UIUtils.displayToast(context, text); }
    public static void showToast(Context context, int resId) { UIUtils.displayToast(context, resId); }
}
