// Stand-in for the ByteDance baselib collection helper under its obfuscated name (com.bytedance.common.utility.collection.b):
// a(c) tells whether a collection is null or empty.
package com.bytedance.common.utility.collection;

import java.util.Collection;

public class b {
    public static boolean a(Collection<?> c) { return c == null || c.isEmpty(); }
}
