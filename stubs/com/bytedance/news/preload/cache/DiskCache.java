// Stand-in for the preload cache's disk cache interface (com.bytedance.news.preload.cache.DiskCache), outside code
// that can't be had: cached pages by key (DiskLruCacheWrapper keeps them in OkHttp's DiskLruCache).
package com.bytedance.news.preload.cache;

import com.bytedance.news.preload.cache.api.CacheKey;

public interface DiskCache {
    SourceData get(CacheKey key);

    void put(CacheKey key, SourceData data);

    void delete(CacheKey key);
}
