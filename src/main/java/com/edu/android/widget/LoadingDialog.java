/*
 * Shows a blocking, untitled dialog whose only content is a centered LoadingView on a transparent
 * window. onCreate builds that view and keeps it in a field, and show and dismiss switch it
 * between visible and gone after the base Dialog calls. Each override first offers the call to
 * Robust's PatchProxy and returns early when a patch handles it.
 */
package com.edu.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadingDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    private LoadingView loadingView;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21830).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        // Neither an outside tap nor the back key closes the dialog, so it stays up until it is
        // closed from code.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        FrameLayout layout = new FrameLayout(getContext());

        loadingView = new LoadingView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        layout.addView(loadingView, params);

        setContentView(layout);
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21831).isSupported) {
            return;
        }
        // super.show() runs onCreate on the first show, so loadingView exists only after this
        // call.
        super.show();
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21832).isSupported) {
            return;
        }
        super.dismiss();
        loadingView.setVisibility(View.GONE);
    }
}
