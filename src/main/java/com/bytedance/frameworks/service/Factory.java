package com.bytedance.frameworks.service;

/**
 * ServiceLocator.get calls create() under a lock and caches the result.
 */
public interface Factory<T> {
    /**
     * 创建一个实例。
     *
     * @return 一个新创建的实例。
     */
    T create();
}
