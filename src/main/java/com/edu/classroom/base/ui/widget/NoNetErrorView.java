/*
 * Shows a full network-error panel with a description, a retry button and a back icon, and
 * switches between a retry state and a check-network-settings state. Retry and back taps go to the
 * registered OnNetErrorActionListener, and each is passed on only when a listener has been set.
 */
package com.edu.classroom.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.android.daliketang.R;
import com.edu.classroom.base.ui.utils.TouchAreaUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NoNetErrorView extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView descView;
    private TextView retryView;
    private ImageView backIcon;
    private OnNetErrorActionListener clickListener;

    public NoNetErrorView(Context context) {
        this(context, null);
    }

    public NoNetErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // The no-op listener makes the panel clickable, so taps on it are consumed here and do not
        // reach views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initView(Context context) {
        // When PatchProxy reports the call as supported, the method returns without running its
        // own body; the other methods here use the same guard.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 25338).isSupported) {
            return;
        }
        View root = inflate(context, R.layout.teach_no_net_container, this);
        descView = root.findViewById(R.id.no_net_desc);
        retryView = root.findViewById(R.id.no_net_retry);
        backIcon = root.findViewById(R.id.no_net_back_icon);

        // The back icon is passed to TouchAreaUtils before its click listener is attached.
        TouchAreaUtils.expandTouchAreaDefault(backIcon);

        backIcon.setOnClickListener(this::onBackClicked);
        retryView.setOnClickListener(this::onRetryClicked);
    }

    private void onBackClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 25342).isSupported) {
            return;
        }
        // If no listener has been set, taps on the back icon are ignored.
        if (clickListener != null) {
            clickListener.onBack();
        }
    }

    private void onRetryClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 25341).isSupported) {
            return;
        }
        if (clickListener != null) {
            clickListener.onRetry();
        }

    }

    public void showNetError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25339).isSupported) {
            return;
        }
        retryView.setVisibility(VISIBLE);
        descView.setText("当前网络异常，请点击重试");
    }

    public void showSettingsHint() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25340).isSupported) {
            return;
        }
        // GONE removes the retry button from layout, so only the settings hint text is left.
        retryView.setVisibility(GONE);
        descView.setText("当前网络异常，请检查网络设置");
    }

    public TextView getRetryView() {
        return retryView;
    }

    public interface OnNetErrorActionListener {

        void onRetry();

        void onBack();
    }


    public void setClickListener(OnNetErrorActionListener clickListener) {
        this.clickListener = clickListener;
    }
}
