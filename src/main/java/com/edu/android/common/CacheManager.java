package com.edu.android.common;

/**
 *  缓存管理类
 */
public interface CacheManager {
    /**
     * 缓存解析
     */
    public int cacheAnalysis();
    /**
     * 清理缓存
     */
    public void clearCache();
}
