package com.tt.xs.miniapp.preload;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.streamloader.PkgDownloader;

/**
 * A running game's preloads (a MiniAppContext service): once the game launches, a preload of its package still
 * running is stopped.
 */
public class PreloadManager {
    private final MiniAppContext context;

    public PreloadManager(MiniAppContext context) {
        this.context = context;
    }

    public void clean() {
        if (context.getAppInfo() != null) {
            PkgDownloader.stop(context.getAppInfo());
        }
    }
}
