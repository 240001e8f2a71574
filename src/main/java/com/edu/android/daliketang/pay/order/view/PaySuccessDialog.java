/*
 * Shows the pay_layout_succ_dialog content on a transparent window. Touches outside the dialog do
 * not dismiss it, and the pay_succ_dialog_iknow button cancels it.
 */
package com.edu.android.daliketang.pay.order.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.edu.android.daliketang.pay.R;

public class PaySuccessDialog extends Dialog {

    public PaySuccessDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savesInstance) {
        super.onCreate(savesInstance);
        setContentView(R.layout.pay_layout_succ_dialog);
        // ColorDrawable(0) is fully transparent, so the window draws no background of its own
        // behind the layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(false);
        findViewById(R.id.pay_succ_dialog_iknow).setOnClickListener(this::onKnowClicked);
    }

    private void onKnowClicked(View view) {
        // cancel() rather than dismiss(), so any cancel listener the caller has set also runs.
        cancel();
    }
}
