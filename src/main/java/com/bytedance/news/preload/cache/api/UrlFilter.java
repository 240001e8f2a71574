package com.bytedance.news.preload.cache.api;

import androidx.annotation.Nullable;

/**
 * Decides whether a possibly null URL is accepted.
 */
public interface UrlFilter {
    boolean accept(@Nullable String url);
}
