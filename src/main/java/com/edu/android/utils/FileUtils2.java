/*
 * Static file helpers: read a whole file into bytes, copy a file to a new path, add up the sizes
 * under a directory tree, delete a file or tree, and format a byte count with 1024-based units.
 * Each method first calls the patch proxy; when it reports the call as supported, its result is
 * returned and the body is skipped. getFolderSize and deleteFile recurse through child entries.
 * Calls share no state apart from the proxy field.
 */
package com.edu.android.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

public class FileUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String separator = File.separator;
    public static byte[] readFileBytes(File file) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 20372);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }
        // The buffer is sized from file.length() cast to int and filled by one read. An empty file
        // gives an empty array, because reading into a zero-length buffer returns 0 rather than
        // -1.
        byte[] bArr = new byte[((int) file.length())];
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            if (fileInputStream.read(bArr) == -1) {
                throw new IOException("EOF reached while trying to read the whole file");
            }
            try {
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bArr;
        } catch (Throwable th) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * Copies the file at path str to path str2 and replaces any existing destination. When the
     * source does not exist, the method returns without writing or throwing anything.
     */
    public static void copyFile(String str, String str2) throws IOException {
        if (!PatchProxy.proxy(new Object[]{str, str2}, null, changeQuickRedirect, true, 20373).isSupported) {
            FileInputStream fileInputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                File file = new File(str);
                if (file.exists()) {
                    fileInputStream = new FileInputStream(str);
                    File file2 = new File(str2);
                    // Creates the destination's parent directory with mkdir when it is missing.
                    if (!file2.getParentFile().exists()) {
                        file2.getParentFile().mkdir();
                    }
                    if (file2.exists()) {
                        // An existing destination is deleted before the output stream opens the
                        // path.
                        file2.delete();
                    }
                    fileOutputStream = new FileOutputStream(str2);
                    // Copies in 4096-byte chunks and writes only the byte count that each read
                    // returned.
                    byte[] bArr = new byte[4096];
                    while (true) {
                        int read = fileInputStream.read(bArr);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(bArr, 0, read);
                    }
                }
            } catch (IOException e3) {
                // Any IOException during the copy is rethrown as a new IOException without the
                // original message or cause; the finally block still closes both streams.
                throw new IOException();
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Adds up file lengths through all nested directories. For example, a directory holding files
     * of 100 and 50 bytes and a subdirectory with a 25-byte file gives 175. If listFiles returns
     * null, the NullPointerException is printed and the sum counted so far is returned, which is 0
     * for a top-level failure.
     */
    public static long getFolderSize(File file) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 20374);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        long j = 0;
        try {
            for (File file2 : file.listFiles()) {
                if (file2.isDirectory()) {
                    j += getFolderSize(file2);
                } else {
                    j += file2.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return j;
    }

    /**
     * Deletes the file or tree at str and ignores a null or empty path. Children are always
     * removed with z true, so every nested directory goes too. The directory at str itself is
     * deleted only when z is true and it is empty afterwards. For example, deleteFile("/a", false)
     * on a directory empties /a but keeps it.
     */
    public static void deleteFile(String str, boolean z) {
        if (!PatchProxy.proxy(new Object[]{str, new Byte(z ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 20375).isSupported && !TextUtils.isEmpty(str)) {
            try {
                File file = new File(str);
                if (file.isDirectory()) {
                    for (File file2 : file.listFiles()) {
                        deleteFile(file2.getAbsolutePath(), true);
                    }
                }
                if (!file.isDirectory()) {
                    file.delete();
                } else if (file.listFiles().length == 0 && z) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Divides by 1024 at each step and uses the largest unit whose value is at least 1. For
     * example, 1536 gives 1.5 KB, which prints as "1.50KB". Values under 1024 print the raw double
     * with "B", so 512 gives "512.0B".
     */
    public static String formatFileSize(double d) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Double(d)}, null, changeQuickRedirect, true, 20376);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        double d2 = d / 1024.0d;
        if (d2 < 1.0d) {
            StringBuilder sb = new StringBuilder();
            sb.append(d);
            sb.append("B");
            return sb.toString();
        }
        double d3 = d2 / 1024.0d;
        if (d3 < 1.0d) {
            // setScale(2, 4) keeps two decimals with half-up rounding (4 is
            // BigDecimal.ROUND_HALF_UP). Double.toString supplies the short decimal form, so a
            // quotient of 1.005 becomes "1.01KB".
            return new BigDecimal(Double.toString(d2)).setScale(2, 4).toPlainString() + "KB";
        }
        double d4 = d3 / 1024.0d;
        if (d4 < 1.0d) {
            return new BigDecimal(Double.toString(d3)).setScale(2, 4).toPlainString() + "MB";
        }
        double d5 = d4 / 1024.0d;
        if (d5 < 1.0d) {
            return new BigDecimal(Double.toString(d4)).setScale(2, 4).toPlainString() + "GB";
        }
        // Quotients of 1024 TB and above stay in TB, so 2048 TB gives "2048.00TB".
        return new BigDecimal(d5).setScale(2, 4).toPlainString() + "TB";
    }
}
