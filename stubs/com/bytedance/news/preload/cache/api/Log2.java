// Stand-in for the preload cache's entry of a cached page (com.bytedance.news.preload.cache.api.Log2), a class of the
// web preload SDK that the tree lacks; with no preload cache set up, no entry is ever made.
package com.bytedance.news.preload.cache.api;

public final class Log2 {
    private Log2() {
    }
}
