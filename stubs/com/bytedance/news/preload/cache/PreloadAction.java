// Stand-in for the preload cache's request (com.bytedance.news.preload.cache.PreloadAction), a class of the web preload
// SDK that the tree lacks: a page to preload (its URL and cache key, tag, user agent, cookies, headers, extra and the
// callback told of the outcome), made through its builder as the SDK's dispatcher makes it; and what the dispatcher
// and its jobs set on it while it runs: its priority, its state (the dispatcher acts on it when a job hands the action
// back: 1 or 2 done, 3 fetched and to be written to the cache, 4 queued for the network, 5 expired templates cleared),
// the fetched page, the list of pages it registers, and the dispatcher its jobs hand it back to.
package com.bytedance.news.preload.cache;

import com.bytedance.news.preload.cache.api.CacheKey;
import com.bytedance.news.preload.cache.api.ListEndItem;

import java.util.Map;

public class PreloadAction {
    /** Told on the main thread whether the page was preloaded. */
    public interface Callback {
        void onSuccess(String url);

        void onFailure(String url);
    }

    private final String url;
    private final CacheKey key;
    private final String tag;
    private final String userAgent;
    private final String cookies;
    private final Map<String, String> headers;
    private final Callback callback;
    private final String extra;
    private final ListEndItem listEndItem;
    private Priority priority = Priority.NORMAL;
    private volatile int state;
    private volatile SourceData sourceData;
    volatile PreloadDispatcher dispatcher;

    protected PreloadAction(Builder builder) {
        url = builder.url;
        key = builder.key != null ? builder.key : new PreloadUrl(builder.url);
        tag = builder.tag;
        userAgent = builder.userAgent;
        cookies = builder.cookies;
        headers = builder.headers;
        callback = builder.callback;
        extra = builder.extra;
        listEndItem = builder.listEndItem;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getUrl() {
        return url;
    }

    public CacheKey getKey() {
        return key;
    }

    public String getTag() {
        return tag;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getCookies() {
        return cookies;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Callback getCallback() {
        return callback;
    }

    public String getExtra() {
        return extra;
    }

    public ListEndItem getListEndItem() {
        return listEndItem;
    }

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public SourceData getSourceData() {
        return sourceData;
    }

    public void setSourceData(SourceData sourceData) {
        this.sourceData = sourceData;
    }

    public static class Builder {
        private String url;
        private CacheKey key;
        private String tag;
        private String userAgent;
        private String cookies;
        private Map<String, String> headers;
        private Callback callback;
        private String extra;
        private ListEndItem listEndItem;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setKey(CacheKey key) {
            this.key = key;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder setCookies(String cookies) {
            this.cookies = cookies;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setListEndItem(ListEndItem listEndItem) {
            this.listEndItem = listEndItem;
            return this;
        }

        public PreloadAction build() {
            return new PreloadAction(this);
        }
    }
}
