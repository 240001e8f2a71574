// Stand-in for the ByteDance baselib collection helpers (com.bytedance.common.utility.collection.CollectionUtils).
package com.bytedance.common.utility.collection;

import java.util.Collection;
import java.util.Map;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> c) { return c == null || c.isEmpty(); }

    public static boolean isEmpty(Map<?, ?> m) { return m == null || m.isEmpty(); }

    public static <T> boolean isEmpty(T[] a) { return a == null || a.length == 0; }
}
