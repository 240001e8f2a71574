/*
 * A FrameLayout that reports its size changes to an optional listener. The first onSizeChanged,
 * which is the first size the view is given, is skipped, so the listener hears only later resizes.
 */
package com.tt.xs.miniapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WindowSizeFrameLayout extends FrameLayout {
    /**
     * Cleared on the first onSizeChanged, so the first size is never reported.
     */
    private boolean firstSizeChange = true;
    private WindowSizeListener sizeListener;

    public WindowSizeFrameLayout(@NonNull Context context) {
        super(context);
    }

    public WindowSizeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowSizeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WindowSizeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setWindowSizeListener(WindowSizeListener listener) {
        sizeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (firstSizeChange) {
            firstSizeChange = false;
        } else {
            // A listener set after a resize is not told about that resize. It receives only later
            // changes.
            if (sizeListener != null) {
                sizeListener.onWindowSizeChanged(w, h);
            }
        }
    }

    /**
     * Receives the view's new width and height in pixels.
     */
    public interface WindowSizeListener {
        void onWindowSizeChanged(int width, int height);
    }
}
