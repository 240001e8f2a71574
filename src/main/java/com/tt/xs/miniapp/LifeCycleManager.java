package com.tt.xs.miniapp;

import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.entity.AppInfoEntity;

/**
 * A running game's lifecycle events (a MiniAppContext service), written to the host's log.
 */
public class LifeCycleManager {
    public LifeCycleManager(MiniAppContext context) {
    }

    public void notifyAppInfoInited(AppInfoEntity appInfo) {
        AppBrandLogger.i("LifeCycleManager", "app info inited", appInfo.appId, appInfo.version);
    }
}
