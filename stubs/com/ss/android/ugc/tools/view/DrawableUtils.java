// Stand-in for the effects tools SDK's drawable helper (com.ss.android.ugc.tools.view.DrawableUtils), outside code
// that can't be had: a plain shape of the given fill colour, outline colour (none when 0) and corner radius.
package com.ss.android.ugc.tools.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public final class DrawableUtils {
    private DrawableUtils() {
    }

    public static Drawable createDrawable(int fillColor, int strokeColor, int cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        if (strokeColor != 0) {
            drawable.setStroke(2, strokeColor);
        }
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }
}
