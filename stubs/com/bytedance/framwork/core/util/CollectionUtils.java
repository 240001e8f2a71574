// Stand-in for the ByteDance monitor SDK's CollectionUtils (com.bytedance.framwork.core.util): isEmpty of a collection.
package com.bytedance.framwork.core.util;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> c) { return c == null || c.isEmpty(); }
}
