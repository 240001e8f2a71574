package com.edu.basecommon.plugincommon.common;

import java.util.Collection;

/**
 * List helpers shared by the app and its plugins.
 */
public class ListUtils {

    /** True for a null or empty list. */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
