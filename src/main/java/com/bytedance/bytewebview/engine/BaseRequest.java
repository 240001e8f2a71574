/*
 * Base for engine requests: holds the URL and prefetch flag; subclasses supply the key used to
 * match duplicates.
 */
package com.bytedance.bytewebview.engine;

public abstract class BaseRequest {
    protected String url;
    protected boolean prefetch;

    public String getUrl() {
        return url;
    }

    public void setPrefetch(boolean preCache) {
        this.prefetch = preCache;
    }

    public boolean isPrefetch() {
        return prefetch;
    }

    public abstract String key();
}
