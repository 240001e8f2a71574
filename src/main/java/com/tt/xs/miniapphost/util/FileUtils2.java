package com.tt.xs.miniapphost.util;

import com.tt.xs.miniapp.ttapkgdecoder.TTAPkgInfo;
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

    /**
     * Copies the folder's files into the target folder (made when missing), replacing files of the same name.
     */
    public static void copyFolder(String sourcePath, String targetPath) throws IOException {
        File source = new File(sourcePath);
        File target = new File(targetPath);
        target.mkdirs();
        File[] children = source.listFiles();
        if (children == null) {
            return;
        }
        byte[] buffer = new byte[8192];
        for (File child : children) {
            File copy = new File(target, child.getName());
            if (child.isDirectory()) {
                copyFolder(child.getPath(), copy.getPath());
                continue;
            }
            try (InputStream in = new FileInputStream(child); OutputStream out = new FileOutputStream(copy)) {
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
            }
        }
    }

    /**
     * Unpacks a ZIP file into the folder (entries outside it refused), the ZIP deleted after when asked.
     */
    public static void unzipFile(File zipFile, File targetDir, boolean deleteSrc) throws IOException {
        try {
            TTAPkgInfo.decode(zipFile, targetDir);
        } finally {
            if (deleteSrc) {
                zipFile.delete();
            }
        }
    }

    public static void writeStringToFile(String path, String content, String charset) {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes(charset));
        } catch (IOException e) {
            AppBrandLogger.e(TAG, "write " + path, e);
        }
    }

    /**
     * The file's text; null when it is missing or can't be read.
     */
    public static String readString(String path, String charset) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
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
            return new String(bytes, 0, read, charset);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The file's text as a whole number; the default when it is missing or holds none.
     */
    public static int readInt(String path, String charset, int defaultValue) {
        String text = readString(path, charset);
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
