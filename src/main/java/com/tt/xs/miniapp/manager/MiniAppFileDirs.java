package com.tt.xs.miniapp.manager;

import android.content.Context;

import com.tt.xs.miniapp.ttapkgdecoder.TTAPkgInfo;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.pkg.InsidePkgManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where the host keeps each game's installed files: one folder an app id under the host's files.
 */
public class MiniAppFileDirs {
    private static final String APPS_DIR = "tma/app";

    public static File getAppDir(Context context, String appId) {
        return new File(new File(context.getFilesDir(), APPS_DIR), appId);
    }

    /**
     * Whether the game's folder holds its installed files.
     */
    public static boolean isDownloaded(Context context, String appId) {
        String[] files = getAppDir(context, appId).list();
        return files != null && files.length > 0;
    }

    /**
     * Whether a folder in a game's folder is an installed version (launch type 0) or an async one (type 3).
     */
    public static boolean isDirOfType(String dirName, int type) {
        return dirName.startsWith(type == 0 ? "v_" : "v" + type + "_");
    }

    /**
     * Installs a game's package the host app holds in its assets; see the file form.
     */
    public static int installPackage(Context context, String appId, String assetName, boolean deleteSrc, boolean useDiff) {
        File copy = new File(context.getCacheDir(), appId + ".ttpkg");
        if (!copyAsset(context, assetName, copy)) {
            return 2;
        }
        int result = installPackage(context, appId, copy, true, useDiff);
        if (result == 0) {
            InsidePkgManager.getInstance().markInstalled(appId);
        }
        return result;
    }

    /**
     * Copies a file of the host app's assets; false when there is no such asset.
     */
    public static boolean copyAsset(Context context, String assetName, File target) {
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            AppBrandLogger.e("MiniAppFileDirs", "no asset " + assetName, e);
            return false;
        }
    }

    /**
     * Installs a game's package file into the game's folder (the source file deleted after, when asked): 0 when
     * installed, 2 when it can't be.
     */
    public static int installPackage(Context context, String appId, File pkgFile, boolean deleteSrc, boolean useDiff) {
        try {
            TTAPkgInfo.decode(pkgFile, getAppDir(context, appId));
            return 0;
        } catch (IOException e) {
            AppBrandLogger.e("MiniAppFileDirs", "package not installed " + pkgFile, e);
            return 2;
        } finally {
            if (deleteSrc) {
                pkgFile.delete();
            }
        }
    }
}
