// Stand-in for the web preload cache's stat event (com.bytedance.news.preload.cache.StatEvent), a class of the
// preload SDK that the tree lacks: the event PreloadStats hands to its listeners: a
// fetched page's network type, size, URL and tag.
package com.bytedance.news.preload.cache;

public class StatEvent {
    private final int networkType;
    private final long fileSize;
    private final String url;
    private final String tag;

    public StatEvent(int networkType, long fileSize, String url, String tag) {
        this.networkType = networkType;
        this.fileSize = fileSize;
        this.url = url;
        this.tag = tag;
    }
}
