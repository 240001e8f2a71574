// Stand-in for the ByteDance monitor SDK's ListUtils (com.bytedance.framwork.core.utils): isEmpty of a list.
package com.bytedance.framwork.core.utils;

import java.util.Collection;

public class ListUtils {
    public static boolean isEmpty(Collection<?> c) { return c == null || c.isEmpty(); }
}
