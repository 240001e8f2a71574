package com.tt.xs.miniapp.debug;

import com.tt.xs.miniapp.MiniAppContext;

/**
 * A running game's debug console (a MiniAppContext service): on while the game's view is in debug mode.
 */
public class VConsoleManager {
    private volatile VConsoleCallback callback;

    public interface VConsoleCallback {
        boolean isDebugEnabled();
    }

    public VConsoleManager(MiniAppContext context) {
    }

    public void setVConsoleCallback(VConsoleCallback callback) {
        this.callback = callback;
    }

    public boolean isVConsoleSwitchOn() {
        VConsoleCallback current = callback;
        return current != null && current.isDebugEnabled();
    }
}
