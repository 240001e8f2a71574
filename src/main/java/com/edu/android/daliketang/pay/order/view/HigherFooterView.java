/*
 * Inflates pay_layout_footer_higher into itself on construction and does nothing else. With only a
 * Context constructor, it is built from code and cannot be inflated from XML, which needs the
 * AttributeSet constructor.
 */
package com.edu.android.daliketang.pay.order.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.edu.android.daliketang.pay.R;

public class HigherFooterView extends RelativeLayout {

    public HigherFooterView(Context context) {
        super(context);
        inflateContent(context);
    }

    private void inflateContent(Context context) {
        inflate(context, R.layout.pay_layout_footer_higher, this);
    }
}
