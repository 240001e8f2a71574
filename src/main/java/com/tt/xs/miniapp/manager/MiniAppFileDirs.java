package com.tt.xs.miniapp.manager;

import android.content.Context;

import java.io.File;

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
}
