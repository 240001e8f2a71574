// Stand-in for the preload cache's URL key (com.bytedance.news.preload.cache.PreloadUrl), outside code that can't be
// had: a cache key made from a page's URL; two keys of one URL are equal and digest alike.
package com.bytedance.news.preload.cache;

import androidx.annotation.NonNull;

import com.bytedance.news.preload.cache.api.CacheKey;

import java.security.MessageDigest;

public class PreloadUrl implements CacheKey {
    private final String url;

    public PreloadUrl(String url) {
        this.url = url;
    }

    @Override
    public void updateDigest(@NonNull MessageDigest digest) {
        digest.update(url.getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PreloadUrl && url.equals(((PreloadUrl) o).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }

    @Override
    public String toString() {
        return url;
    }
}
