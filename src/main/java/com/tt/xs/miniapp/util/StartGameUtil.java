package com.tt.xs.miniapp.util;

import com.tt.xs.miniapphost.util.StorageUtils;

/**
 * Whether a game waits for the player's start button before it starts: only in the host's debug mode.
 */
public class StartGameUtil {
    public static boolean isStartButtonEnabled() {
        return StorageUtils.isDebugMode();
    }
}
