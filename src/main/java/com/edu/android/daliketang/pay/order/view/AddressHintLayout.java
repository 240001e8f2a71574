/*
 * A RelativeLayout that fills itself from pay_layout_choose_address_to_pay_hint: the one- and
 * two-argument constructors chain to the three-argument one, which inflates that layout with this
 * view as root, so the inflated views become its direct children.
 */
package com.edu.android.daliketang.pay.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.edu.android.daliketang.pay.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AddressHintLayout extends RelativeLayout {
    public static ChangeQuickRedirect quickRedirect;

    public AddressHintLayout(Context context) {
        this(context, null);
    }

    public AddressHintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddressHintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    /**
     * When the PatchProxy redirect reports this call as supported, the inflate below is skipped
     * and the layout stays empty.
     */
    private void inflateLayout(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, quickRedirect, false, 14247).isSupported) {
            inflate(context, R.layout.pay_layout_choose_address_to_pay_hint, this);
        }
    }
}
