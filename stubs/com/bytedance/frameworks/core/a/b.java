// Stand-in for the baselib's gzip helper (com.bytedance.frameworks.core.a.b, not served): compresses a request body
// with java.util.zip.
package com.bytedance.frameworks.core.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class b {
    private b() {
    }

    /** the first length bytes of data, gzipped */
    public static byte[] a(byte[] data, int length) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data, 0, length);
        }
        return out.toByteArray();
    }
}
