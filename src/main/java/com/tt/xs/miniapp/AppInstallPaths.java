package com.tt.xs.miniapp;

import android.content.Context;

import com.tt.xs.miniapp.manager.MiniAppFileDirs;
import com.tt.xs.miniapphost.MiniAppManager;
import com.tt.xs.miniapphost.entity.AppInfoEntity;

import java.io.File;

/**
 * Where a game's version is installed: a folder named after the version in the game's folder; and where the games'
 * external resources are downloaded and installed, beside the games' folders.
 */
public class AppInstallPaths {
    public static File resolvePath(Context context, AppInfoEntity appInfo) {
        return new File(MiniAppFileDirs.getAppDir(context, appInfo.appId), getPkgDirName(appInfo));
    }

    /**
     * The root of all games' folders.
     */
    public static File getBdpRootDir(Context context) {
        return MiniAppFileDirs.getAppDir(context, "");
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

    public static File getExtSrcDownloadDir(Context context) {
        return new File(getBdpRootDir(context), "ext_src_download");
    }

    public static String getExtSrcFileName(String extSrcId) {
        return extSrcId + ".zip";
    }

    public static File getExtSrcInstallDir(String extSrcId) {
        return new File(new File(getBdpRootDir(MiniAppManager.getInst().getApplicationContext()), "ext_src"), extSrcId);
    }

    /**
     * The folder an external resource is unpacked into before it is moved to its install folder.
     */
    public static File getExtSrcBuildDir(String extSrcId) {
        return new File(getExtSrcInstallDir(extSrcId).getParentFile(), extSrcId + "_build");
    }
}
