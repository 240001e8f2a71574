// Stand-in for the ByteDance baselib collection helpers (com.bytedance.common.utility.CollectionUtils).
package com.bytedance.common.utility;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> c) { return c == null || c.isEmpty(); }

    public static boolean isNotEmpty(Collection<?> c) { return !isEmpty(c); }
}
