package com.edu.android.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's own storage folder: on the external storage when it is preferred and mounted, else in the app's
 * internal files.
 */
public class StorageUtils {

    public static File getStorageDir(Context context, boolean preferExternal) {
        File dir = null;
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The folder name inside the storage folder, made if it is missing. */
    public static File getStorageDir(Context context, String name) {
        File dir = new File(getStorageDir(context, true), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
