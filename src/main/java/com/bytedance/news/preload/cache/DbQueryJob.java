/*
 * Runs a DbPreloadRequest on the executor and reports back through PreloadDispatcher. By the
 * result's status, it either looks up stored template records, evicts their disk cache entries and
 * re-inserts them through the template DAO, or deletes the request key from the result's cache, or
 * reports failure. postResume leads the dispatcher to handleExpired with the state set here, and
 * postPause leads to handleFailed.
 */
package com.bytedance.news.preload.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Future;

public class DbQueryJob extends PreloadJob {
    Future<?> queryFuture;

    DbQueryJob(@NonNull PreloadAction action, @NonNull PreloadDispatcher preloadDispatcher) {
        super(action, preloadDispatcher);
    }

    @Override
    public void run() {
        // State 1 is what handleExpired reads after postResume; it routes that state to
        // onCancelled, which posts the success callback.
        action.setState(1);
        DbPreloadRequest request = (DbPreloadRequest) action;
        DbResult result = request.getResult();
        // A missing result is treated as done, not as failed.
        if (result == null) {
            preloadDispatcher.postResume(request);
            return;
        }
        if (result.getStatus() == 0) {
            saveRecords(result);
            preloadDispatcher.postResume(request);
        } else if (result.getStatus() == 1 && result.getCallback() != null) {
            result.getCallback().delete(request.getKey());
            preloadDispatcher.postResume(request);
        } else {
            // Any other status, including 1 without a callback, counts as failure.
            preloadDispatcher.postPause(request);
        }
    }

    private synchronized void saveRecords(DbResult result) {
        if (TextUtils.isEmpty(result.getKey())) {
            return;
        }
        // Records are read before anything is evicted, so an empty match leaves both the cache and
        // the database untouched.
        List<DbRecord> records = queryRecords(result);
        if (isEmpty(records)) {
            return;
        }
        DiskCache diskCache = result.getCallback();
        if (diskCache != null) {
            for (DbRecord record : records) {
                String templateId = record.getTemplateId();
                String tag = record.getTag();
                String key = record.getKey();
                String requestKey = record.getRequestKey();
                // Each record evicts two cache entries: one keyed by template id, tag and key, and
                // one keyed by its request key. Records are still saved when there is no callback.
                String templateKey = TemplateKeyBuilder.build(templateId, tag, key);
                diskCache.delete(new PreloadCookie(templateKey));
                diskCache.delete(new PreloadCookie(requestKey));
            }
        }
        TemplateStorage.from(Config.getInstance().getContext()).getDao().insertTemplates(records);
    }

    /**
     * Picks one of four queries from whether tag and keys are set: both set queries per key by id,
     * tag and key; tag only queries by id and tag; keys only queries per key by id and key;
     * neither returns all records for the template id. Example: key t1, no tag, keys [a, b] makes
     * two id-and-key queries whose results are concatenated, and a repeated key is queried and
     * added twice. Returns null only for an empty key, otherwise a list that may be empty.
     */
    private List<DbRecord> queryRecords(DbResult result) {
        String key = result.getKey();
        List<String> items = result.getKeys();
        String tag = result.getTag();
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        List<DbRecord> cookies = new ArrayList<>();
        if (!TextUtils.isEmpty(tag) && !isEmpty(items)) {
            for (String k : items) {
                List<DbRecord> cookieList = TemplateStorage.from(Config.getInstance().getContext()).getDao().queryByIdTagAndKey(key, tag, k);
                if (isEmpty(cookieList)) {
                    continue;
                }
                cookies.addAll(cookieList);
            }
        } else if (!TextUtils.isEmpty(tag) && isEmpty(items)) {
            List<DbRecord> records = TemplateStorage.from(Config.getInstance().getContext()).getDao().queryByIdAndTag(key, tag);
            if (isEmpty(records)) {
                return cookies;
            }
            cookies.addAll(records);
        } else if (!isEmpty(items)) {
            for (String k : items) {
                List<DbRecord> cookieList = TemplateStorage.from(Config.getInstance().getContext()).getDao().queryByIdAndKey(key, k);
                if (isEmpty(cookieList)) {
                    continue;
                }
                cookies.addAll(cookieList);
            }
        } else {
            List<DbRecord> records = TemplateStorage.from(Config.getInstance().getContext()).getDao().queryByTemplateId(key);
            if (isEmpty(records)) {
                return cookies;
            }
            cookies.addAll(records);
        }
        return cookies;
    }

    private boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
