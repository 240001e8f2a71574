// Stand-in for the preload cache's request (com.bytedance.news.preload.cache.PreloadAction), a class of the web preload
// SDK that the tree lacks: only what the built sources read (the page URL, which TaskQueueManager queues by), made
// through its builder as the SDK's dispatcher makes it.
package com.bytedance.news.preload.cache;

public class PreloadAction {
    private final String url;

    private PreloadAction(Builder builder) {
        url = builder.url;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getUrl() {
        return url;
    }

    public static class Builder {
        private String url;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public PreloadAction build() {
            return new PreloadAction(this);
        }
    }
}
