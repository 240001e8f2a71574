package com.edu.android.viewpagerindicator;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The row an indicator puts its tabs in, styled by the theme attribute it is given.
 */
public class IndicatorLinearLayout extends LinearLayout {
    public IndicatorLinearLayout(Context context, int themeAttr) {
        super(context, null, themeAttr);
    }
}
