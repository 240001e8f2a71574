/*
 * Inflates pay_layout_choose_address_paid_hint as its own children during construction and holds
 * no state. All three constructors reach the three-argument one, so the view can be created from
 * code or from XML.
 */
package com.edu.android.daliketang.pay.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.edu.android.daliketang.pay.R;

/**
 * 支付之后的地址提示
 */
public class PaidAddressHintView extends RelativeLayout {

    public PaidAddressHintView(Context context) {
        this(context, null);
    }

    public PaidAddressHintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaidAddressHintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateContent(context);
    }

    private void inflateContent(Context context) {
        inflate(context, R.layout.pay_layout_choose_address_paid_hint, this);
    }
}
