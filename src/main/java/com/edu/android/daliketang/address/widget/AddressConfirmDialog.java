/*
 * Shows a bottom-style dialog with the name, phone and full address of one AddressInfo so the user
 * can confirm it. The constructor only stores the data and the listener. Views are inflated and
 * filled in onCreate, so addressInfo must be non-null by the time the dialog is first shown. The
 * left button only dismisses. The right button dismisses and then forwards the click to the
 * optional confirm listener.
 */
package com.edu.android.daliketang.address.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.edu.android.common.dialog.BaseDialog;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.bean.AddressInfo;

/**
 * 修改地址确认的弹窗
 */
public class AddressConfirmDialog extends BaseDialog {
    private AddressInfo addressInfo;
    private View.OnClickListener confirmListener;
    private View leftButton;
    private View rightButton;

    public AddressConfirmDialog(@NonNull Context context, AddressInfo addressInfo, View.OnClickListener confirmListener) {
        super(context, R.style.pay_bottom_dialog);
        this.addressInfo = addressInfo;
        this.confirmListener = confirmListener;
        // Touching outside does not close the dialog, so only the two buttons can end it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {
        setContentView(R.layout.pay_layout_modify_only_once);

        leftButton = findViewById(R.id.left_btn_textview);
        rightButton = findViewById(R.id.right_btn_textview);


        TextView tvName = findViewById(R.id.tvName);
        TextView tvPhone = findViewById(R.id.tvPhone);
        TextView tvAddress = findViewById(R.id.tvAddress);
        // Only the name is shortened, by formatName. Phone and address are shown as given.
        tvName.setText(formatName(addressInfo));
        tvPhone.setText(addressInfo.getPhone());
        tvAddress.setText(addressInfo.getFullAddress());

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so it is already closing when
                // the callback starts, for example if the callback opens another screen.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });

    }

    private String formatName(@NonNull AddressInfo info) {
        // A 9-character name keeps characters 0 to 5 and gains "..."; a name of exactly 6
        // characters is returned unchanged. A null name throws NullPointerException here.
        if(info.getName().length()>6){
            return (info.getName().substring(0,6)+"...");
        }
        return info.getName();
    }
}
