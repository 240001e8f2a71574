package com.tt.xs.miniapp.view.keyboard;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tt.xs.miniapp.view.WindowSizeFrameLayout;

/**
 * The layer a game's text input is shown in (over the game, or in the keyboard dialog): a frame that
 * tells its listener when the window's size changes, as it does when the soft keyboard opens.
 */
public class KeyboardLayout extends WindowSizeFrameLayout {

    public KeyboardLayout(@NonNull Context context) {
        super(context);
    }
}
