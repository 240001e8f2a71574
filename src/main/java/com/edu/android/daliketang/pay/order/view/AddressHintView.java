/*
 * Inflates pay_layout_choose_address_hint as its own children as soon as it is constructed, and
 * holds no data or state. The two shorter constructors pass null and 0 down to the three-argument
 * one, so the view can be created from code or from XML.
 */
package com.edu.android.daliketang.pay.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.edu.android.daliketang.pay.R;

public class AddressHintView extends RelativeLayout {

    public AddressHintView(Context context) {
        this(context, null);
    }

    public AddressHintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddressHintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateContent(context);
    }

    private void inflateContent(Context context) {
        inflate(context, R.layout.pay_layout_choose_address_hint, this);
    }
}
