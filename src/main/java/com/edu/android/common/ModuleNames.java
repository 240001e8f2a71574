/*
 * Holds four module names in one public static array.
 */
package com.edu.android.common;

/**
 * 模块的名字
 */
public class ModuleNames {
    public static final String[] moduleNames = {
            "common",
            "utils",
            "exam",
            "photosearch"
    };
}
