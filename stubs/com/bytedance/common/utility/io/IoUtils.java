// Stand-in for the ByteDance baselib IoUtils: quiet close.
package com.bytedance.common.utility.io;

import java.io.Closeable;

public class IoUtils {
    public static void close(Closeable c) {
        if (c == null) return;
        try { c.close(); } catch (Exception ignored) { }
    }
}
