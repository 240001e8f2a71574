// Stand-in for ByteDance's ServiceManager (com.bytedance.news.common.service.manager): services registered by interface,
// looked up by interface; null when none is registered.
package com.bytedance.news.common.service.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceManager {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    public static <T> void registerService(Class<T> type, T service) { SERVICES.put(type, service); }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) { return (T) SERVICES.get(type); }
}
