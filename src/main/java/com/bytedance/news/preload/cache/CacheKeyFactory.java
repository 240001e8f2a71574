/*
 * Turns each CacheKey into a SHA-256 hex name for disk cache entries and remembers up to 1000
 * recent results, so repeated keys skip hashing. On a miss the key updates a pooled MessageDigest,
 * the digest is hexed, and the digest goes back to the pool.
 */
package com.bytedance.news.preload.cache;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;
import androidx.core.util.Pools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.bytedance.news.preload.cache.api.CacheKey;

/**
 * Maps cache keys to SHA-256 hex strings used as disk cache entry names.
 */
public class CacheKeyFactory {

    /**
     * SimplePool is not thread-safe by itself, so acquire and release go through one lock. At most
     * eight idle digests are kept, and release returns false once eight are held.
     */
    private Pools.Pool<MessageDigest> digestPool = new Pools.SimplePool<MessageDigest>(8) {
        private final Object lock = new Object();

        @Override
        public MessageDigest acquire() {
            return acquireDigest();
        }

        @Override
        public boolean release(@NonNull MessageDigest instance) {
            return releaseDigest(instance);
        }

        public MessageDigest acquireDigest() {
            synchronized (lock) {
                MessageDigest result = super.acquire();
                // When the pool is empty a fresh SHA-256 digest is made; if the platform lacks it,
                // null comes back and computeKey's checkNotNull throws.
                if (result == null) {
                    try {
                        result = MessageDigest.getInstance("SHA-256");
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }
                return result;
            }
        }

        public boolean releaseDigest(@NonNull MessageDigest messageDigest) {
            synchronized (lock) {
                return super.release(messageDigest);
            }
        }
    };

    private final LruCache<CacheKey, String> keyCache = new LruCache<>(1000);

    CacheKeyFactory() {
    }

    /**
     * Lookup and store each take the cache lock separately, so hashing runs unlocked; two threads
     * missing on the same key may both hash it, and the later put replaces the earlier value.
     */
    String getKey(CacheKey key) {
        String safeKey;
        synchronized (keyCache) {
            safeKey = keyCache.get(key);
        }
        if (safeKey == null) {
            safeKey = computeKey(key);
        }
        synchronized (keyCache) {
            keyCache.put(key, safeKey);
        }
        return safeKey;
    }

    private String computeKey(CacheKey key) {
        MessageDigest messageDigest = Preconditions.checkNotNull(digestPool.acquire());
        try {
            key.updateDigest(messageDigest);
            // digest() also resets the digest, so the instance returns to the pool ready for the
            // next key.
            return TemplateKeyBuilder.toHex(messageDigest.digest());
        } finally {
            digestPool.release(messageDigest);
        }
    }
}
