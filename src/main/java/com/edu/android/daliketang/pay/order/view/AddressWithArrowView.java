/*
 * The same address card as its parent, except that the overridden getLayoutResId inflates the
 * arrow variant layout.
 */
package com.edu.android.daliketang.pay.order.view;

import android.content.Context;

import com.edu.android.daliketang.pay.R;

public class AddressWithArrowView extends AddressView {
    public AddressWithArrowView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pay_layout_address_with_arrow;
    }
}
