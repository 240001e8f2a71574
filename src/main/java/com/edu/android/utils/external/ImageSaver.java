package com.edu.android.utils.external;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes image bytes to a file, making its folder first.
 */
public class ImageSaver {

    /** True when all the bytes were written. */
    public static boolean save(String path, byte[] data) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
