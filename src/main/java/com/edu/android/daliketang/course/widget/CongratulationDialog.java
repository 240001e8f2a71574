/*
 * Shows a dialog on a transparent window with one line of text and an icon that cancels it. Call
 * setCongratulationText before the dialog is first shown: onCreate copies the string into the view
 * only once, so later calls do not refresh a dialog that is already built.
 */
package com.edu.android.daliketang.course.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.edu.android.daliketang.course.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 恭喜弹窗，点击图标关闭
 */
public class CongratulationDialog extends Dialog {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String congratulationText;

    public CongratulationDialog(@NonNull Context context) {
        super(context);
    }


    public void setCongratulationText(String congratulationText) {
        this.congratulationText = congratulationText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If changeQuickRedirect reports this method as supported, the redirected code has already
        // handled the call, and the normal setup below is skipped.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5759).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_grade_congratulation_dialog);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets only the inflated layout show, not the default
            // dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Taps outside the dialog do not close it, so the icon is the on-screen way to close it.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.congratulation_text)).setText(congratulationText);
        findViewById(R.id.congratulation_icon).setOnClickListener(this::onIconClick);
    }

    private void onIconClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5760).isSupported) {
            return;
        }
        // cancel() runs any registered cancel listener and then dismisses the dialog.
        this.cancel();
    }
}
