/*
 * Finds a declared method, private ones included, on the instance's class or the nearest
 * superclass that has it, stopping before Object. Returns null when none matches.
 */
package com.bytedance.bytewebview.reflect;

import java.lang.reflect.Method;

public class ReflectUtils {
    public static Method findMethod(Object instance, String name, Class... parameterTypes) {
        for (Class clazz = instance.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            if (clazz == null) {
                return null;
            }
            try {
                return clazz.getDeclaredMethod(name, parameterTypes);
            } catch (Exception ignored) {
                // ignore
            }
        }
        return null;
    }
}
