/*
 * Shows a no-network screen built from an inflated layout with a message, a retry button and a
 * back icon, and passes taps on the button and icon to an ActionListener set by the caller.
 * showRetry and showCheckNetwork switch between two states: one shows the retry button and asks
 * the user to tap it, the other hides it and asks the user to check network settings. Each method
 * guarded by PatchProxy.isSupport hands the call to PatchProxy.accessDispatch and returns without
 * running its own body when that check succeeds.
 */
package com.edu.android.daliketang.teach.classroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.android.common.utils.ViewUtils;
import com.edu.android.daliketang.teach.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NoNetErrorView extends FrameLayout {

    private TextView descView;

    private TextView retryView;

    /**
     * May stay null, in which case back and retry taps are dropped.
     */
    private ActionListener clickListener;
    private ImageView backIconView;
    /**
     * Shared by all instances and passed to every PatchProxy guard in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public NoNetErrorView(Context context) {
        this(context, null);
    }

    public NoNetErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView must run before any show method, because those methods use the views it looks
        // up.
        initView(context);
        // Consume clicks so they don't reach the views underneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 6386, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 6386, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Passing this view as the root attaches the layout to it and returns this view, so the
        // lookups below search the inflated children.
        View containerView = inflate(context, R.layout.teach_no_net_container, this);
        descView = containerView.findViewById(R.id.no_net_desc);
        retryView = containerView.findViewById(R.id.no_net_retry);
        backIconView = containerView.findViewById(R.id.no_net_back_icon);
        ViewUtils.setupBackIcon(backIconView);
        backIconView.setOnClickListener(this::onBackClick);
        retryView.setOnClickListener(this::onRetryClick);
    }

    private void onBackClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 6390, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 6390, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (clickListener != null) {
            clickListener.onBack();
        }
    }

    private void onRetryClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 6389, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 6389, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (clickListener != null) {
            clickListener.onRetry();
        }
    }

    public void showRetry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6387, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6387, new Class[0], Void.TYPE);
            return;
        }
        // VISIBLE undoes the GONE set by showCheckNetwork, so the two show methods can be called
        // in any order.
        retryView.setVisibility(View.VISIBLE);
        descView.setText("当前网络异常，请点击重试");
    }

    public void showCheckNetwork() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6388, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6388, new Class[0], Void.TYPE);
            return;
        }
        retryView.setVisibility(View.GONE);
        descView.setText("当前网络异常，请检查网络设置");
    }

    /**
     * Setting a click listener directly on the returned view replaces onRetryClick, and the
     * ActionListener then no longer hears retries.
     */
    public TextView getRetryView() {
        return retryView;
    }

    public void setClickListener(ActionListener listener) {
        this.clickListener = listener;
    }

    public interface ActionListener {
        void onRetry();

        void onBack();
    }
}
