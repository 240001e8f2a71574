// Stand-in for the preload cache's job priority (com.bytedance.news.preload.cache.Priority), a type of the web preload
// SDK that the tree lacks: the executor runs higher values first.
package com.bytedance.news.preload.cache;

public enum Priority {
    LOW(0), NORMAL(1), HIGH(2);

    final int value;

    Priority(int value) {
        this.value = value;
    }
}
