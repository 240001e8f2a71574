// Stand-in for the preload cache's database request (com.bytedance.news.preload.cache.DbPreloadRequest), a class of the
// web preload SDK that the tree lacks: an action on the template records rather than a page, carrying the result the
// database jobs act on.
package com.bytedance.news.preload.cache;

public class DbPreloadRequest extends PreloadAction {
    private final DbResult result;

    public DbPreloadRequest(Builder builder, DbResult result) {
        super(builder);
        this.result = result;
    }

    public DbResult getResult() {
        return result;
    }
}
