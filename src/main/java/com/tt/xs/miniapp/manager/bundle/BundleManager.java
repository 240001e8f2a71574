package com.tt.xs.miniapp.manager.bundle;

import android.content.Context;

import com.tt.xs.miniapphost.MiniAppManager;

/**
 * The host's mini-app bundle manager: it answers whether the host can run apps of a kind (0 a
 * mini app, 2 a game). The games' engine and JS core come with the host here, so an app of any
 * kind can run once the host has been set up (MiniAppManager.init).
 */
public class BundleManager {
    private static final BundleManager sInstance = new BundleManager();

    public static BundleManager getInstance() {
        return sInstance;
    }

    public boolean isSupported(Context context, int appType) {
        return MiniAppManager.getInst().getApplicationContext() != null;
    }
}
