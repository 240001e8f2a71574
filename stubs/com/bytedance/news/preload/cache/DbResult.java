// Stand-in for the preload cache's database result (com.bytedance.news.preload.cache.DbResult), a class of the web
// preload SDK that the tree lacks: what DbQueryJob acts on: a status (0 save the template records found, 1 delete the
// request's cached page), the cache to evict from, and the template id, the keys and the tag the records are found by.
package com.bytedance.news.preload.cache;

import java.util.List;

public class DbResult {
    private final int status;
    private final DiskCache callback;
    private final String key;
    private final List<String> keys;
    private final String tag;

    public DbResult(int status, DiskCache callback, String key, List<String> keys, String tag) {
        this.status = status;
        this.callback = callback;
        this.key = key;
        this.keys = keys;
        this.tag = tag;
    }

    public int getStatus() {
        return status;
    }

    public DiskCache getCallback() {
        return callback;
    }

    public String getKey() {
        return key;
    }

    public List<String> getKeys() {
        return keys;
    }

    public String getTag() {
        return tag;
    }
}
