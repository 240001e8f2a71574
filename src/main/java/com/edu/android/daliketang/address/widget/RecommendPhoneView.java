/*
 * A LinearLayout that inflates its own layout, containing one phone TextView, and exposes setPhone
 * to change that text.
 */
package com.edu.android.daliketang.address.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.android.daliketang.pay.R;

/**
 * 【收货地址】-【电话】 view
 */
public class RecommendPhoneView extends LinearLayout {
    private TextView phoneView;

    public RecommendPhoneView(Context context) {
        super(context);
        initView(context);
    }


    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.pay_address_recommend_phone, this);
        // phoneView is assigned only here, during construction, so setPhone works at any time
        // after the constructor returns.
        phoneView = (TextView) findViewById(R.id.phone);
    }

    public void setPhone(String phone){
        phoneView.setText(phone);
    }
}
