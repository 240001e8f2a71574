// Stand-in for the framework's gzip helper (com.bytedance.frameworks.core.a.b): a(data, length) is the first length bytes
// of data, gzip-compressed.
package com.bytedance.frameworks.core.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class b {
    public static byte[] a(byte[] data, int length) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data, 0, length);
        }
        return out.toByteArray();
    }
}
