// Stand-in for the ByteDance monitor SDK's collection check under its obfuscated name (com.bytedance.framwork.core.b.a_2):
// a(c) tells whether a collection is null or empty.
package com.bytedance.framwork.core.b;

import java.util.Collection;

public class a_2 {
    public static boolean a(Collection<?> c) { return c == null || c.isEmpty(); }
}
