package com.edu.android.utils.external;

import com.bytedance.common.utility.UIUtils;

/**
 * The screen's size in pixels, for code outside the app's own packages (read through the context
 * ExternalContextHolder holds).
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return UIUtils.getScreenWidth(ExternalContextHolder.getContext());
    }

    public static int getScreenHeight() {
        return UIUtils.getScreenHeight(ExternalContextHolder.getContext());
    }

    /** Pixels per dp. */
    public static float getDensity() {
        return ExternalContextHolder.getContext().getResources().getDisplayMetrics().density;
    }
}
