package com.tt.xs.miniapp.download;

import android.app.Activity;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.entity.AppInfoEntity;

/**
 * The start of a game's package download once its meta is known (its version and package url), written to the
 * host's log.
 */
public class AppDownloadHelper {
    public static void start(Activity activity, MiniAppContext context, AppInfoEntity appInfo) {
        AppBrandLogger.i("AppDownloadHelper", "download start", appInfo.appId, appInfo.version, appInfo.getDefaultUrl());
    }
}
