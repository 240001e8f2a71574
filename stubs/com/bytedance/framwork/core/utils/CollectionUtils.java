// Stand-in for the ByteDance monitor SDK's CollectionUtils (com.bytedance.framwork.core.utils): isEmpty of a collection.
package com.bytedance.framwork.core.utils;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> c) { return c == null || c.isEmpty(); }
}
