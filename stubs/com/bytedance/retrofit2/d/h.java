// Stand-in for the writable body (TypedOutput) of the client fork com.bytedance.retrofit2 (not served).
package com.bytedance.retrofit2.d;

import java.io.IOException;
import java.io.OutputStream;

public interface h {
    /** the file name a multipart part carries, or null */
    String c();

    /** the content type */
    String d();

    /** the length in bytes, -1 when not known */
    long b();

    /** writes the bytes */
    void a(OutputStream out) throws IOException;
}
