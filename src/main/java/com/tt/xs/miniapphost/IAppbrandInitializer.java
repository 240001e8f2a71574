package com.tt.xs.miniapphost;

import android.app.Application;

/**
 * Given to {@link MiniAppManager#init} by the app: its own set-up of the mini-app host, and whether
 * the host runs in debug.
 */
public interface IAppbrandInitializer {
    void init(Application application, String packageName, boolean isDebug);

    boolean isDebug();
}
