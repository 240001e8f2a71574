package com.bytedance.news.preload.cache.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Describes a source by an optional URL and a non-null header map.
 */
public interface SourceInfo {
    @Nullable
    String getUrl();

    @NonNull
    Map<String, String> getHeaders();
}
