package com.tt.xs.miniapp;

import android.content.Context;

import com.tt.xs.miniapp.manager.MiniAppFileDirs;
import com.tt.xs.miniapphost.entity.AppInfoEntity;

import java.io.File;

/**
 * Where a game's version is installed: a folder named after the version in the game's folder.
 */
public class AppInstallPaths {
    public static File resolvePath(Context context, AppInfoEntity appInfo) {
        return new File(MiniAppFileDirs.getAppDir(context, appInfo.appId), getPkgDirName(appInfo));
    }

    public static String getPkgDirName(AppInfoEntity appInfo) {
        return "v_" + appInfo.version;
    }
}
