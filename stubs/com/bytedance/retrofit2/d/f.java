// Stand-in for the file body (TypedFile) of the client fork com.bytedance.retrofit2 (not served).
package com.bytedance.retrofit2.d;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class f implements g, h {
    private final String mimeType;
    private final File file;

    public f(String mimeType, File file) {
        if (file == null) {
            throw new NullPointerException("file");
        }
        // A null or empty mimeType falls back to application/octet-stream in this stub, unlike
        // Retrofit's TypedFile, which throws NullPointerException on null.
        this.mimeType = mimeType == null || mimeType.isEmpty() ? "application/octet-stream" : mimeType;
        this.file = file;
    }

    public File e() {
        return file;
    }

    @Override
    public String a() {
        return mimeType;
    }

    @Override
    public String c() {
        return file.getName();
    }

    @Override
    public String d() {
        return mimeType;
    }

    @Override
    public long b() {
        return file.length();
    }

    @Override
    public InputStream i_() throws IOException {
        return new FileInputStream(file);
    }

    @Override
    public void a(OutputStream out) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
