package com.edu.android.common.module;

/**
 * Another name callers use for ModuleLocator: every lookup is ModuleLocator.getInstance.
 */
public class ModuleManager {
    public static <T> T getModule(Class<T> clazz) {
        return ModuleLocator.getInstance(clazz);
    }

    public static <T> T getService(Class<T> clazz) {
        return ModuleLocator.getInstance(clazz);
    }

    public static <T> T getInstance(Class<T> clazz) {
        return ModuleLocator.getInstance(clazz);
    }
}
