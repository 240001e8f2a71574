// Stand-in for the ByteDance baselib DimenUtils (com.bytedance.common.utility.DimenUtils), handed on to UIUtils.
package com.bytedance.common.utility;

import android.content.Context;

public class DimenUtils {
    public static float dpToPx(Context context, float dp) { return UIUtils.dip2Px(context, dp); }
}
