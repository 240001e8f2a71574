/*
 * Turns one OkHttp request into SourceData; FetcherJob treats a null result as failure.
 */
package com.bytedance.news.preload.cache;

import okhttp3.Request;

public interface Fetcher {
    SourceData fetch(Request url);
}
