package com.tt.xs.miniapp.manager;

import android.content.Context;

import com.tt.xs.miniapphost.AppBrandLogger;

import java.io.File;

/**
 * Tells the host app that a game's package was downloaded ahead of its launch, written to the host's log.
 */
public class PkgDownloadNotifier {
    public static void notifyPkgDownloaded(Context context, String appId, File pkgFile) {
        AppBrandLogger.i("PkgDownloadNotifier", "package downloaded", appId, pkgFile);
    }
}
