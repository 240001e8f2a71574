package com.edu.android.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's own directories: the root (external files dir when storage is there, else the
 * internal files dir), named folders under it, and the cache dir.
 */
public class FileUtil {

    public static File getRootDir(Context context) {
        if (context == null) {
            return null;
        }
        File dir = null;
        try {
            dir = context.getExternalFilesDir(null);
        } catch (Throwable ignored) {
        }
        return dir != null ? dir : context.getFilesDir();
    }

    public static File getCacheDir(Context context) {
        File dir = null;
        try {
            dir = context.getExternalCacheDir();
        } catch (Throwable ignored) {
        }
        return dir != null ? dir : context.getCacheDir();
    }

    /** the named folder in the cache dir, made if missing */
    public static File getCacheDir(Context context, String name) {
        File dir = new File(getCacheDir(context), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getFolder(Context context) {
        File dir = getRootDir(context);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getFolder(Context context, String name) {
        File dir = new File(getRootDir(context), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getDir(Context context, String name) {
        return getFolder(context, name);
    }

    public static String formatFileSize(long size) {
        return FileUtils2.formatFileSize(size);
    }
}
