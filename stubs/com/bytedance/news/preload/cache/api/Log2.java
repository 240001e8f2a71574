// Stand-in for the preload cache's entry of a cached page (com.bytedance.news.preload.cache.api.Log2), a type of the
// web preload SDK that the tree lacks: what a cached page offers (its headers, content type and charset, body source
// and key); SourceData is the cache's entry. With no preload cache set up, no entry is ever looked up.
package com.bytedance.news.preload.cache.api;

import java.util.Map;

import okio.Source;

public interface Log2 {
    Map<String, String> getHeaders();

    String getContentType();

    String getCharset();

    Source getSource();

    CacheKey getKey();

    void close();
}
