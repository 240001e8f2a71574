/*
 * Process-wide registry mapping a class name and a key to a service instance, with every access
 * locked on the outer map. The static initializer registers IExecutor.DEFAULT. Because getService
 * only looks up the default key, it finds exactly what registerDefault stored for that class.
 */
package com.bytedance.ug.sdk.deeplink;

import com.bytedance.ug.sdk.deeplink.interfaces.IExecutor;

import java.util.HashMap;

public class ServiceLocator {

    /**
     * The outer key is cls.getName() and the inner key is the registration key; registering again
     * for the same class and key replaces the earlier service.
     */
    private static final HashMap<String, HashMap<Object, ?>> services = new HashMap<>();
    private static final String DEFAULT_KEY = "DEFAULT_KEY";

    static {
        registerDefault(IExecutor.class, IExecutor.DEFAULT);
    }

    static <T, K extends T> void registerDefault(Class<T> cls, K service) {
        registerKeyed(DEFAULT_KEY, cls, service);
    }

    private static <T, K extends T> void registerKeyed(Object key, Class<T> cls, K service) {
        // A null class or service is ignored without error.
        if (cls != null && service != null) {
            synchronized (services) {
                String className = cls.getName();
                HashMap<Object, T> map = (HashMap<Object, T>) services.get(className);
                if (map == null) {
                    map = new HashMap<>();
                    services.put(className, map);
                }
                map.put(key, service);
            }
        }
    }

    public static <T> T getService(Class<T> cls) {
        return findService(cls, DEFAULT_KEY);
    }

    private static <T> T findService(Class<T> cls, Object target) {
        synchronized (services) {
            HashMap<Object, T> retMap = (HashMap<Object, T>) services.get(cls.getName());
            if (retMap != null) {
                // 把需要的找出来
                return retMap.get(target);
            }
        }
        // Returns null when nothing was registered for the class.
        return null;
    }
}
