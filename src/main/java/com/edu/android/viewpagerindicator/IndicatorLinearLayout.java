package com.edu.android.viewpagerindicator;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The row that holds an indicator's tabs, styled by the theme attribute it is given.
 */
public class IndicatorLinearLayout extends LinearLayout {

    public IndicatorLinearLayout(Context context, int themeAttr) {
        super(context, null, themeAttr);
    }
}
