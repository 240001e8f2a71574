// Stand-in for the preload cache's thread listener (com.bytedance.news.preload.cache.ThreadListener), a type of the web
// preload SDK that the tree lacks: told before the executor runs a job on a thread.
package com.bytedance.news.preload.cache;

public interface ThreadListener {
    void onBeforeExecute(Thread thread);
}
