package com.tt.xs.miniapp.view.keyboard;

/**
 * Whether the mini-app host's own keyboard handling is on.
 */
public class KeyboardHelper {
    private static volatile boolean sEnabled = true;

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }
}
