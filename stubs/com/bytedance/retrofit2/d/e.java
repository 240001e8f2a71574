// Stand-in for the in-memory body (TypedByteArray) of the client fork com.bytedance.retrofit2 (not served): readable
// and writable, with an optional file name for a multipart part.
package com.bytedance.retrofit2.d;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class e implements g, h {
    private final String mimeType;
    private final byte[] bytes;
    private final String fileName;

    public e(String mimeType, byte[] bytes) {
        this(mimeType, bytes, (String) null);
    }

    public e(String mimeType, byte[] bytes, String fileName) {
        if (bytes == null) {
            throw new NullPointerException("bytes");
        }
        this.mimeType = mimeType == null || mimeType.isEmpty() ? "application/unknown" : mimeType;
        this.bytes = bytes;
        this.fileName = fileName;
    }

    /** the first of fileNames, if any, is the file name */
    public e(String mimeType, byte[] bytes, String[] fileNames) {
        this(mimeType, bytes, fileNames != null && fileNames.length > 0 ? fileNames[0] : null);
    }

    /** the bytes themselves */
    public byte[] e() {
        return bytes;
    }

    @Override
    public String a() {
        return mimeType;
    }

    @Override
    public String c() {
        return fileName;
    }

    @Override
    public String d() {
        return mimeType;
    }

    @Override
    public long b() {
        return bytes.length;
    }

    @Override
    public InputStream i_() {
        return new ByteArrayInputStream(bytes);
    }

    @Override
    public void a(OutputStream out) throws IOException {
        out.write(bytes);
    }
}
