// Stand-in for the readable body (TypedInput) of the client fork com.bytedance.retrofit2 (not served).
package com.bytedance.retrofit2.d;

import java.io.IOException;
import java.io.InputStream;

public interface g {
    /** the content type, or null */
    String a();

    /** the length in bytes, -1 when not known */
    long b();

    /** the bytes */
    InputStream i_() throws IOException;
}
