// Stand-in for the Gecko resource SDK's unzip helper (com.bytedance.geckox.utils.m): a() unpacks a zip stream into a
// directory, refusing entries that would land outside it.
package com.bytedance.geckox.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class m {
    public static void a(InputStream input, String destDir) throws IOException {
        File root = new File(destDir).getCanonicalFile();
        if (!root.exists() && !root.mkdirs()) throw new IOException("cannot create " + root);
        ZipInputStream zip = new ZipInputStream(input);
        byte[] buffer = new byte[8192];
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            File target = new File(root, entry.getName()).getCanonicalFile();
            if (!target.getPath().startsWith(root.getPath() + File.separator) && !target.equals(root)) {
                throw new IOException("zip entry outside the target directory: " + entry.getName());
            }
            if (entry.isDirectory()) {
                if (!target.exists() && !target.mkdirs()) throw new IOException("cannot create " + target);
            } else {
                File parent = target.getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs()) throw new IOException("cannot create " + parent);
                try (OutputStream out = new FileOutputStream(target)) {
                    int read;
                    while ((read = zip.read(buffer)) != -1) out.write(buffer, 0, read);
                }
            }
            zip.closeEntry();
        }
    }
}
