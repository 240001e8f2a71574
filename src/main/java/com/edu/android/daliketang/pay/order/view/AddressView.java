/*
 * Renders an address card: the constructor inflates the layout from getLayoutResId into this view,
 * and bindAddress fills the name, phone, default badge and full address from an AddressInfo. The
 * caller either shows the modify link with a listener or hides it.
 */
package com.edu.android.daliketang.pay.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.bean.AddressInfo;

public class AddressView extends RelativeLayout {

    private TextView modifyView;

    public AddressView(Context context) {
        this(context, null);
    }

    public AddressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // getLayoutResId is called during construction, so a subclass override runs before that
        // subclass's fields are set and must return a constant. The layout must contain every id
        // looked up here and in bindAddress.
        inflate(context, getLayoutResId(), this);
        modifyView = findViewById(R.id.tvModify);
    }

    public int getLayoutResId() {
        return R.layout.pay_layout_address;
    }

    public void bindAddress(@NonNull AddressInfo addressInfo) {
        if(addressInfo == null) return;
        TextView tvName = findViewById(R.id.tvName);
        TextView tvPhone = findViewById(R.id.tvPhone);
        TextView tvDefault = findViewById(R.id.tvDefault);
        TextView tvAddress = findViewById(R.id.tvAddress);
        tvName.setText(getDisplayName(addressInfo));
        tvPhone.setText(addressInfo.getPhone());
        tvDefault.setVisibility(addressInfo.isDefault() ? VISIBLE : GONE);
        tvAddress.setText(addressInfo.getFullAddress());
    }

    private String getDisplayName(@NonNull AddressInfo addressInfo) {
        if(addressInfo == null || TextUtils.isEmpty(addressInfo.getName())) return "";
        String name = addressInfo.getName();
        // A name longer than six characters is cut to its first six followed by "...", so a
        // nine-character name becomes six characters plus three dots. A null or empty name gives
        // an empty string.
        if(name.length() <= 6) return name;
        return name.substring(0, 6) + "...";
    }

    public void setModifyClickListener(View.OnClickListener onClickListener) {
        modifyView.setVisibility(VISIBLE);
        modifyView.setOnClickListener(onClickListener);
    }

    public void hideModify() {
        modifyView.setVisibility(GONE);
    }

}
