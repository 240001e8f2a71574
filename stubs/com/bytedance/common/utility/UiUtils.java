// Stand-in for the ByteDance baselib UiUtils (com.bytedance.common.utility.UiUtils), handed on to UIUtils.
package com.bytedance.common.utility;

import android.content.Context;

public class UiUtils {
    public static int getStatusBarHeight(Context context) { return UIUtils.getStatusBarHeight(context); }
}
