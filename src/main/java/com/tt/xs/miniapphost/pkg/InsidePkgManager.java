package com.tt.xs.miniapphost.pkg;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The games whose package the host app installed from its own assets; such a game uses that package.
 */
public class InsidePkgManager {
    private static final InsidePkgManager sInstance = new InsidePkgManager();
    private final Set<String> insideApps = ConcurrentHashMap.newKeySet();

    public static InsidePkgManager getInstance() {
        return sInstance;
    }

    public void markInstalled(String appId) {
        insideApps.add(appId);
    }

    public boolean shouldUseInsidePkg(String appId) {
        return insideApps.contains(appId);
    }
}
