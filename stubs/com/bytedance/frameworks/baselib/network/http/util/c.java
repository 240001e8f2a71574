// Stand-in for TTNet's download progress callback (not served).
package com.bytedance.frameworks.baselib.network.http.util;

public interface c<T> {
    /** percent of the body written so far, and the caller's key */
    void a(int percent, T key);
}
