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

    /**
     * The root of all games' folders.
     */
    public static File getBdpRootDir(Context context) {
        return MiniAppFileDirs.getAppDir(context, "").getParentFile();
    }

    /**
     * The root of games' folders on external storage: none, the host keeps them in its own files.
     */
    public static File getBdpExternalRootDir(Context context) {
        return null;
    }

    public static File getAppZipFile(File rootDir, String appId) {
        return new File(rootDir, appId + ".zip");
    }

    public static String getPkgDirName(AppInfoEntity appInfo) {
        return "v_" + appInfo.version;
    }
}
