/*
 * Shows an inline network-error panel: it inflates a layout into itself, keeps the description
 * text and the retry image, and switches between a retry state and a check-network-settings state.
 * Taps on the retry image are passed to the registered OnRetryClickListener when one has been set.
 */
package com.edu.classroom.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.android.daliketang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HalfNoNetErrorView extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView descView;
    private ImageView retryView;
    private OnRetryClickListener clickListener;

    public HalfNoNetErrorView(Context context) {
        this(context, null);
    }

    public HalfNoNetErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // The no-op listener makes the whole panel clickable, so taps that land on it are consumed
        // here and do not reach views underneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initView(Context context) {
        // When PatchProxy reports the call as supported, the method returns without running its
        // own body; the other methods here use the same guard.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 25316).isSupported) {
            return;
        }
        View root = inflate(context, R.layout.teach_half_no_net_container, this);
        descView = root.findViewById(R.id.no_net_desc);
        retryView = root.findViewById(R.id.no_net_retry);

        retryView.setOnClickListener(this::onRetryClicked);
    }

    private void onRetryClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 25319).isSupported) {
            return;
        }
        // If no listener has been set, a retry tap does nothing.
        if (clickListener != null) {
            clickListener.onRetry();
        }

    }

    public void showNetError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25317).isSupported) {
            return;
        }
        retryView.setVisibility(VISIBLE);
        descView.setText("当前网络异常，请点击重试");
    }

    public void showSettingsHint() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25318).isSupported) {
            return;
        }
        // GONE also removes the retry image from layout, so only the settings hint text stays
        // visible.
        retryView.setVisibility(GONE);
        descView.setText("当前网络异常，请检查网络设置");
    }

    public ImageView getRetryView() {
        return retryView;
    }

    public interface OnRetryClickListener {

        void onRetry();
    }


    public void setClickListener(OnRetryClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
