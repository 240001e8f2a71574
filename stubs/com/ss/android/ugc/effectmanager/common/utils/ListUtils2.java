// Stand-in for the effect SDK's list helper under the name its callers use
// (com.ss.android.ugc.effectmanager.common.utils.ListUtils2): isEmpty is true for a null or empty list.
package com.ss.android.ugc.effectmanager.common.utils;

import java.util.Collection;

public class ListUtils2 {
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
