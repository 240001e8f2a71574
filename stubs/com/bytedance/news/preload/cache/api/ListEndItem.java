// Stand-in for the preload cache's list of pages (com.bytedance.news.preload.cache.api.ListEndItem), a type of the web
// preload SDK that the tree lacks: the page URLs a list request registers for preloading, one action each.
package com.bytedance.news.preload.cache.api;

import java.util.List;

public interface ListEndItem {
    List<String> getUrls();
}
