// Stand-in for the ByteDance baselib collection check under the obfuscated name com.bytedance.common.utility.h:
// a(c) is null or empty.
package com.bytedance.common.utility;

import java.util.Collection;

public class h {
    public static boolean a(Collection<?> c) { return c == null || c.isEmpty(); }
}
