/*
 * A LinearLayoutManager with the plain and XML-attribute constructors, differing only in turning
 * off predictive item animations.
 */
package com.edu.android.daliketang.pay.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class FixedLinearLayoutManager extends LinearLayoutManager {
    public FixedLinearLayoutManager(Context context) {
        super(context);
    }

    public FixedLinearLayoutManager(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    /**
     * Returning false makes RecyclerView skip the pre-layout pass, so changes animate without
     * predictive appear and disappear steps.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
