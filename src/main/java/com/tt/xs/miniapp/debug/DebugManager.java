/*
 * Process-wide singleton holding the app info of the game being debugged; the volatile field makes
 * a set from one thread visible to others.
 */
package com.tt.xs.miniapp.debug;

import com.tt.xs.miniapphost.entity.AppInfoEntity;

/**
 * The host's debug state: the game being debugged.
 */
public class DebugManager {
    private static final DebugManager sInstance = new DebugManager();
    private volatile AppInfoEntity appInfo;

    public static DebugManager getInst() {
        return sInstance;
    }

    public void setAppInfo(AppInfoEntity appInfo) {
        this.appInfo = appInfo;
    }
}
