/*
 * Null checks that throw NullPointerException with a message; CacheKeyFactory uses one to fail
 * loudly when no digest can be obtained.
 */
package com.bytedance.news.preload.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class Preconditions {

    @NonNull
    static <T> T checkNotNull(@Nullable T arg) {
        return checkNotNull(arg, "Argument must not be null");
    }

    @NonNull
    static <T> T checkNotNull(@Nullable T arg, @NonNull String message) {
        if (arg == null) {
            throw new NullPointerException(message);
        }
        return arg;
    }
}
