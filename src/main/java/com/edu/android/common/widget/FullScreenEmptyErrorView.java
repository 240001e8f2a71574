/*
 * Wraps one EmptyErrorView in a clickable FrameLayout that covers its parent. showLoading and
 * showError make the container visible and switch the inner view to its empty or error state, and
 * hide makes the container GONE. Retry listener, image and text calls are passed straight to the
 * inner view.
 */
package com.edu.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.edu.android.widget.EmptyErrorView;

/**
 * Full-screen, clickable container for an {@link EmptyErrorView}.
 */
public class FullScreenEmptyErrorView extends FrameLayout {

    private EmptyErrorView errorView;

    public FullScreenEmptyErrorView(@NonNull Context context) {
        super(context);
        init();
    }

    public FullScreenEmptyErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        errorView = new EmptyErrorView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The inner view is full width and only as tall as its content, so this gravity centers it
        // vertically within the full-screen container.
        lp.gravity = Gravity.CENTER_VERTICAL;
        errorView.setLayoutParams(lp);
        addView(errorView);
        // A clickable container consumes touches on its empty area, so taps do not reach the views
        // beneath it while it is shown.
        setClickable(true);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        // Loading is shown as the inner view's empty state.
        errorView.showEmptyState();
    }

    public void showError() {
        setVisibility(VISIBLE);
        errorView.showErrorState();
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setRetryClickListener(View.OnClickListener listener) {
        errorView.setRetryClickListener(listener);
    }

    public void setImageResource(@DrawableRes int id) {
        errorView.setImageResource(id);
    }

    public void setText(String text) {
        errorView.setText(text);
    }
}
