/*
 * Network-error panel. It inflates teach_no_net_container, keeps references to the description
 * text, the retry text and the back icon, and forwards taps on retry and back to a registered
 * ErrorActionListener. Callers switch between two states: showRetryHint shows the retry button,
 * showSettingsHint hides it, and each sets its own description text.
 */
package com.edu.classroom.teach.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.android.daliketang.R;
import com.edu.classroom.base.ui.utils.TouchFeedback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NoNetErrorView extends FrameLayout {

    public static ChangeQuickRedirect patchRedirect;
    private TextView retryView;
    private TextView descView;
    private ImageView backIcon;
    /**
     * Optional. Taps made before it is set, or after it is set to null, are dropped without
     * effect.
     */
    private ErrorActionListener clickListener;
    public NoNetErrorView(Context context) {
        // Delegates with null attrs, so this constructor also runs initView and installs the click
        // interceptor.
        this(context, (AttributeSet)null);
    }

    public NoNetErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
        // 拦截点击，避免穿透到下层视图
        this.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            }
        });
    }

    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 18056, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 18056, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // inflate attaches the layout to this view and returns this view, so the lookups below
        // search the newly inflated children.
        View container = inflate(context, R.layout.teach_no_net_container, this);
        this.descView = container.findViewById(R.id.no_net_desc);
        this.retryView = container.findViewById(R.id.no_net_retry);
        this.backIcon = container.findViewById(R.id.no_net_back_icon);
        TouchFeedback.attach(this.backIcon);
        // Both lambdas call private handlers, so the PatchProxy check inside each handler also
        // applies to taps.
        this.backIcon.setOnClickListener(v -> onBackClick(v));
        this.retryView.setOnClickListener(v -> onRetryClick(v));
    }

    private void onBackClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 18060, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 18060, new Class[]{View.class}, Void.TYPE);
        } else if (this.clickListener != null) {
            this.clickListener.onBack();
        }
    }

    private void onRetryClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 18059, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 18059, new Class[]{View.class}, Void.TYPE);
        } else if (this.clickListener != null) {
            this.clickListener.onRetry();
        }
    }

    /**
     * Each hint method sets both the retry visibility and the description, so whichever ran last
     * decides the state.
     */
    public void showRetryHint() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18057, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18057, new Class[0], Void.TYPE);
        } else {
            this.retryView.setVisibility(VISIBLE);
            this.descView.setText("当前网络异常，请点击重试");
        }
    }

    public void showSettingsHint() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18058, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18058, new Class[0], Void.TYPE);
        } else {
            // GONE removes the retry text from the layout, so in this state no tap can reach
            // onRetryClick.
            this.retryView.setVisibility(GONE);
            this.descView.setText("当前网络异常，请检查网络设置");
        }
    }

    /**
     * The retry text is returned directly, so any visibility change made through it is overwritten
     * by the next showRetryHint or showSettingsHint call.
     */
    public TextView getRetryView() {
        return this.retryView;
    }

    public void setClickListener(ErrorActionListener listener) {
        this.clickListener = listener;
    }

    /**
     * onRetry fires from the retry text and onBack from the back icon, only while a listener is
     * set.
     */
    public interface ErrorActionListener {
        void onRetry();

        void onBack();
    }
}
