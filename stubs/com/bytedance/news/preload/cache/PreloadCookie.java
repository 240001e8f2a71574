// Stand-in for the preload cache's stored-page key (com.bytedance.news.preload.cache.PreloadCookie), a class of the web
// preload SDK that the tree lacks: a cache key made from a template or request key text; two keys of one text are equal
// and digest alike.
package com.bytedance.news.preload.cache;

import androidx.annotation.NonNull;

import com.bytedance.news.preload.cache.api.CacheKey;

import java.security.MessageDigest;

public class PreloadCookie implements CacheKey {
    private final String key;

    public PreloadCookie(String key) {
        this.key = key;
    }

    @Override
    public void updateDigest(@NonNull MessageDigest digest) {
        digest.update(String.valueOf(key).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PreloadCookie && String.valueOf(key).equals(String.valueOf(((PreloadCookie) o).key));
    }

    @Override
    public int hashCode() {
        return String.valueOf(key).hashCode();
    }

    @Override
    public String toString() {
        return key;
    }
}
