package com.tt.xs.miniapphost.entity;

import com.tt.xs.miniapphost.appbase.listener.MiniAppPreloadStateListener;

/**
 * The host app's config of the games' preload: the listener each preload reports its state to.
 */
public class MiniAppPreloadConfigEntity {
    private final MiniAppPreloadStateListener preloadStateListener;

    public MiniAppPreloadConfigEntity(MiniAppPreloadStateListener preloadStateListener) {
        this.preloadStateListener = preloadStateListener;
    }

    public MiniAppPreloadStateListener getPreloadStateListener() {
        return preloadStateListener;
    }
}
