// Stand-in for the settings SDK's InstanceCache (com.bytedance.news.common.settings.a.b): one shared instance per
// converter or default-value provider class, made by the caller's creator (or its no-argument constructor).
package com.bytedance.news.common.settings.a;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class b {
    private static final Map<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T a(Class<T> clazz, c creator) {
        Object instance = INSTANCES.get(clazz);
        if (instance == null) {
            instance = creator != null ? creator.a(clazz) : null;
            if (instance == null) {
                try {
                    instance = clazz.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException("cannot create " + clazz.getName(), ex);
                }
            }
            Object previous = INSTANCES.putIfAbsent(clazz, instance);
            if (previous != null) instance = previous;
        }
        return (T) instance;
    }
}
