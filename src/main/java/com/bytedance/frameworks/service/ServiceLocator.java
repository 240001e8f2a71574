package com.bytedance.frameworks.service;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Service Locator 模式的典型实现。
 */
public class ServiceLocator {
    /**
     * 保存通过 {@link #put(Class, Object)} 注入的类、接口以及实例.
     * <p>
     * 由 {@link #factories} 创建的实例也会转移到此。
     */
    private static final ConcurrentHashMap<Class, Object> instances;
    /**
     * 保存在这里等待实例化的 {@link Factory}。
     */
    private static final ConcurrentHashMap<Class, Factory<?>>  factories;

    static {
        instances = new ConcurrentHashMap<>();
        factories = new ConcurrentHashMap<>();
    }

    /**
     * 获取实例。
     * 可能需要先调用 {@link Factory#create()} 以获取实例，但实例仅初始化一次。
     *
     * @param key      获取实例的 key
     * @param <T>      实例类型，和 {@code key} 一致。
     * @return 在 {@link #put} 中设置的实例、或由 {@link Factory} 创建的实例、或 {@code null}.
     */
    public static <T> T get(Class<T> key) {
        // The lock-free read serves the common case. The second read inside the lock stops two
        // threads from both running the factory for one key.
        T result = (T) instances.get(key);
        if (result == null) {
            synchronized (instances) {
                result = (T) instances.get(key);
                if (result == null) {
                    @SuppressWarnings("unchecked") Factory<T> factory = (Factory<T>) factories.get(key);
                    if (factory != null) {
                        result = factory.create();
                        instances.put(key, result);
                        // The factory is dropped only after create() returns. If create() throws,
                        // it stays registered and the next get retries it.
                        factories.remove(key);
                    }
                }
            }
        }
        // null when neither an instance nor a factory was registered for key.
        return result;
    }

    /**
     * 设置一个固定的实例。
     * 比如 {@code ServiceLocator.put(Foo.class, foo)}.
     * 这在设置一些全局的单例类时是适用的。
     *
     * @param key      设置的 {@code key}.
     * @param instance 实例。
     * @param <T>      实例类型，和 {@code key} 一致。
     */
    public static <T> void put(Class<T> key, T instance) {
        // Replaces any earlier instance. A factory still pending for this key is then never used,
        // because get checks instances first.
        instances.put(key, instance);
    }

    /**
     * 移除一个实例引用。
     * 如果对象引用和已存入的相匹配的话，这个实例会从 {@code ServiceLocator} 中移除。
     *
     * @param key      移除的 {@code key}.
     * @param instance 期望的实例。
     * @param <T>      实例类型，和 {@code key} 一致。
     */
    public static <T> void remove(Class<T> key, T instance) {
        // The two-argument remove deletes only while the stored value is still instance, so a
        // newer put is not undone.
        instances.remove(key, instance);
    }
}
