package com.edu.android.common.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers of the classroom widgets; the pressed look and the larger touch area are TouchAreaHelper's.
 */
public class ViewUtils {

    /** Makes the view a square of the given size in pixels. */
    public static void setSize(View view, int size) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(size, size);
        } else {
            params.width = size;
            params.height = size;
        }
        view.setLayoutParams(params);
    }

    /** A back icon: the pressed look, and a touch area 30dp larger on each side. */
    public static void setupBackIcon(View view) {
        TouchAreaHelper.setupClickable(view);
        TouchAreaHelper.expandTouchAreaDp(view);
    }
}
