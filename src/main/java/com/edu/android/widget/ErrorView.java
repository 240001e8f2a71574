/*
 * Wraps an inflated error layout in a FrameLayout, centred at its content size, and exposes the
 * text view found in that layout.
 */
package com.edu.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.edu.android.daliketang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ErrorView extends FrameLayout {
  public static ChangeQuickRedirect patchRedirect;
  
  private TextView retryText;

  public ErrorView(Context context) {
    this(context, null);
  }

  public ErrorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  private void initView(Context context) {
    if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 21751).isSupported) {
      return;
    }
    // Inflating with a null root ignores the layout root's own layout params, which is why
    // wrap_content and centre gravity are set here instead.
    View view = LayoutInflater.from(context).inflate(R.layout.common_error_view_layout, null);
    retryText = view.findViewById(R.id.error_view_text);
    LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER;
    addView(view, layoutParams);
  }

  public TextView getRetryTV(){
    return retryText;
  }
}
