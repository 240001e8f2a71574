// Stand-in for the UG deep-link SDK (com.bytedance.ug.sdk.deeplink); its link-resolving server is not reached.
package com.bytedance.ug.sdk.deeplink.utils;

import java.util.Collection;
import java.util.Map;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
