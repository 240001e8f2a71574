// Stand-in for the ByteDance baselib StatusBarUtils (com.bytedance.common.utility.StatusBarUtils), handed on to UIUtils.
package com.bytedance.common.utility;

import android.content.Context;

public class StatusBarUtils {
    public static int getStatusBarHeight(Context context) { return UIUtils.getStatusBarHeight(context); }
}
