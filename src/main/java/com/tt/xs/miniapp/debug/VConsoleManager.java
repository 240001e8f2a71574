package com.tt.xs.miniapp.debug;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapphost.util.StorageUtils;

/**
 * A running game's debug console (a MiniAppContext service): switched on in the host's debug mode.
 */
public class VConsoleManager {
    public VConsoleManager(MiniAppContext context) {
    }

    public boolean isVConsoleSwitchOn() {
        return StorageUtils.isDebugMode();
    }
}
