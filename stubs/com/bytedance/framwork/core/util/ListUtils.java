// Stand-in for the ByteDance monitor SDK's ListUtils (com.bytedance.framwork.core.util): isEmpty of a list.
package com.bytedance.framwork.core.util;

import java.util.Collection;

public class ListUtils {
    public static boolean isEmpty(Collection<?> c) { return c == null || c.isEmpty(); }
}
