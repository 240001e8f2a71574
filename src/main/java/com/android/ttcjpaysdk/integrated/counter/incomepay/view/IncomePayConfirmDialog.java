/*
 * A centered, wrap-content dialog that shows a title, a subtitle and body text, with cancel and
 * confirm buttons. The constructor only stores the texts and listeners. The views are looked up
 * and filled in onCreate, which Dialog runs when the dialog is first created or shown, so initView
 * must come before bindData. Neither button closes the dialog by itself; closing is left to the
 * supplied listeners.
 */
package com.android.ttcjpaysdk.integrated.counter.incomepay.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.edu.android.daliketang.R;

public class IncomePayConfirmDialog extends Dialog {
    private Context context;
    private String titleText;
    private String subtitleText;

    private String contentText;

    private View.OnClickListener cancelListener;

    private View.OnClickListener confirmListener;

    private TextView titleView;
    private TextView subtitleView;
    private TextView contentView;

    private TextView cancelButton;
    private TextView confirmButton;


    public IncomePayConfirmDialog(Context context, String titleText, String subtitleText, String content, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        super(context, R.style.CJPayCommonDialogStyle);
        this.context = context;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.contentText = content;
        this.cancelListener = cancelListener;
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        bindData();
    }


    private void initView() {
        setContentView(R.layout.cj_pay_income_pay_confirm_dialog);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Taps outside the dialog do not close it. The back key keeps Dialog's default behavior,
        // because setCancelable is never called.
        setCanceledOnTouchOutside(false);
        // 绑定布局控件
        titleView = findViewById(R.id.tt_cj_pay_title);
        subtitleView = findViewById(R.id.tt_cj_pay_subtitle);
        contentView = findViewById(R.id.tt_cj_pay_content);
        cancelButton = findViewById(R.id.tt_cj_pay_cancel_btn);
        confirmButton = findViewById(R.id.tt_cj_pay_confirm_btn);
    }

    private void bindData() {
        titleView.setText(this.titleText);
        subtitleView.setText(this.subtitleText);
        contentView.setText(this.contentText);
        // A null listener leaves that button with no click action.
        cancelButton.setOnClickListener(cancelListener);
        confirmButton.setOnClickListener(confirmListener);
    }


}
