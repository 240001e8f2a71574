package com.tt.xs.miniapp.view.keyboard;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tt.xs.miniapp.view.WindowSizeFrameLayout;

/**
 * The layer a game's text input is shown in (over the game, or in the keyboard dialog): a frame that
 * tells its listener when the window's size changes, as it does when the soft keyboard opens.
 */
public class KeyboardLayout extends WindowSizeFrameLayout {
    private int fullHeight;

    public KeyboardLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fullHeight = Math.max(fullHeight, h);
    }

    /**
     * The soft keyboard is open while the window holds the layer lower than its full height.
     */
    public boolean isKeyboardActive() {
        return getHeight() < fullHeight;
    }
}
