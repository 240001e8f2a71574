package com.tt.xs.miniapphost.util;

import com.tt.xs.miniapphost.AppBrandLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The host's file helpers.
 */
public class FileUtils2 {
    private static final String TAG = "FileUtils2";

    /**
     * Deletes the file, or the folder with all it holds; false when something stays.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static void writeStringToFile(String path, String content, String charset) {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes(charset));
        } catch (IOException e) {
            AppBrandLogger.e(TAG, "write " + path, e);
        }
    }

    /**
     * The file's text as a whole number; the default when it is missing or holds none.
     */
    public static int readInt(String path, String charset, int defaultValue) {
        File file = new File(path);
        if (!file.isFile()) {
            return defaultValue;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return Integer.parseInt(new String(bytes, 0, read, charset).trim());
        } catch (IOException | NumberFormatException e) {
            return defaultValue;
        }
    }
}
