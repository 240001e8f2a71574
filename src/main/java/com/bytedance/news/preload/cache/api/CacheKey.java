/*
 * Cache keys feed themselves into a MessageDigest through updateDigest; CHARSET is the shared
 * UTF-8 charset.
 */
package com.bytedance.news.preload.cache.api;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface CacheKey {
    Charset CHARSET = Charset.forName("UTF-8");

    void updateDigest(@NonNull MessageDigest digest);
}
