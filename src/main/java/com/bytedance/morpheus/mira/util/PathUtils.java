package com.bytedance.morpheus.mira.util;

import com.bytedance.morpheus.Morpheus;

import java.io.File;

/**
 * Where Morpheus keeps plugin files: downloads and pre-downloads, each in its own directory under the app's files
 * directory (made when asked for).
 */
public class PathUtils {

    public static String getDownloadDir() {
        return dir("download");
    }

    public static String getPreDownloadDir() {
        return dir("pre_download");
    }

    private static String dir(String name) {
        File dir = new File(new File(Morpheus.getContext().getFilesDir(), "morpheus"), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
