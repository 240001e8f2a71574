/*
 * Stores preloaded responses in an OkHttp DiskLruCache, each entry holding three values: header
 * text at index 0, body text at 1 and raw data at 2. Callers pass CacheKeys, which CacheKeyFactory
 * turns into hashed entry names before every get, put and delete. The DiskLruCache is opened
 * lazily on first use, and all three operations are synchronized on the wrapper.
 */
package com.bytedance.news.preload.cache;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

import com.bytedance.news.preload.cache.api.CacheKey;
import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.io.FileSystem;
import com.ss.logging.LogFacade;

import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

/**
 * LruCache cache of local disk files.
 * File lock:Based on {@link KeyLocker}
 * Index:Based on {@link DiskLruCache}
 * key:based on {@link CacheKeyFactory}
 */
public class DiskLruCacheWrapper implements DiskCache {
    private final File directory;
    private final long maxSize;
    private final CacheKeyFactory cacheKeyFactory;
    private DiskLruCache cache;
    private final KeyLocker keyLocker = new KeyLocker();

    private DiskLruCacheWrapper(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
        cacheKeyFactory = new CacheKeyFactory();
    }

    static DiskCache create(File directory, long maxSize) {
        return new DiskLruCacheWrapper(directory, maxSize);
    }

    /**
     * Opened on first call with app version 2 and three values per entry; the source and sink
     * indexes used in get and put must stay within that count.
     */
    synchronized DiskLruCache getDiskCache() {
        if (cache == null){
            cache = DiskLruCache.create(FileSystem.SYSTEM, directory, 2,
                    3, maxSize);
        }
       return cache;
    }

    @Override
    public synchronized SourceData get(CacheKey key) {
        String safeKey = cacheKeyFactory.getKey(key);
        if (Config.debug) {
            LogFacade.logVerbose("DiskLruCacheWrapper", "Get: Obtained: " + safeKey + " for for Key: " + key);
        }
        SourceData result = null;
        Source headerSource = null;
        Source bodySource = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            // A null snapshot means there is no readable entry for this name.
            snapshot = getDiskCache().get(safeKey);
            if (snapshot == null) {
                return null;
            }
            headerSource = snapshot.getSource(0);
            bodySource = snapshot.getSource(1);
            Source dataSource = snapshot.getSource(2);
            BufferedSource buffer = Okio.buffer(headerSource);
            BufferedSource bodyBuffer = Okio.buffer(bodySource);
            // Header and body are read fully into strings, and their sources are closed in
            // finally. The data source stays open inside the returned SourceData for the caller to
            // read.
            result = new SourceData(buffer.readUtf8(), dataSource, key, bodyBuffer.readUtf8());
        } catch (IOException e) {
            // On a read error the snapshot is closed and null is returned.
            TemplateKeyBuilder.closeQuietly(snapshot);
            if (Config.debug) {
                LogFacade.logWarn("DiskLruCacheWrapper", "Unable to get from disk cache: " + e);
            }
        } finally {
            TemplateKeyBuilder.closeQuietly(headerSource);
            TemplateKeyBuilder.closeQuietly(bodySource);
        }
        return result;
    }

    @Override
    public synchronized void put(CacheKey key, SourceData v) {
        String safeKey = cacheKeyFactory.getKey(key);
        // The entry name stays locked for the whole write and is released in the outer finally,
        // even when the editor check throws.
        keyLocker.lock(safeKey);
        try {
            if (Config.debug) {
                LogFacade.logVerbose("DiskLruCacheWrapper", "Put: Obtained: " + safeKey + " for for Key: " + key);
            }
            try {
                DiskLruCache diskLruCache = getDiskCache();
                DiskLruCache.Snapshot current = diskLruCache.get(safeKey);
                TemplateKeyBuilder.closeQuietly(current);
                // An existing entry is never overwritten: the first stored response for a name
                // wins, and later puts only close v.
                if (current == null) {
                    DiskLruCache.Editor editor = diskLruCache.edit(safeKey);
                    if (editor == null) {
                        // edit returns null while another edit of this name is open. This
                        // IllegalStateException is not an IOException, so it leaves put after v is
                        // closed and the lock is released.
                        throw new IllegalStateException("Had two simultaneous puts for: " + safeKey);
                    } else {
                        try {
                            Sink headerSink = editor.newSink(0);
                            Sink bodySink = editor.newSink(1);
                            Sink itemSink = editor.newSink(2);
                            // The entry is committed only when the data, headers and body all
                            // write successfully; otherwise abortUnlessCommitted discards the
                            // partial files.
                            if (v.writeSource(itemSink)) {
                                if (v.writeHeaders(headerSink)) {
                                    if(v.writeBody(bodySink)){
                                        editor.commit();
                                    }
                                }
                            }
                        } finally {
                            editor.abortUnlessCommitted();
                        }
                    }
                }
            } catch (IOException e) {
                if (Config.debug) {
                    LogFacade.logWarn("DiskLruCacheWrapper", "Unable to put to disk cache: " + e);
                }
            } finally {
                // put owns v and closes it on every path, so callers must not use it afterwards.
                TemplateKeyBuilder.closeQuietly((Closeable) v);
            }
        } finally {
            keyLocker.unlock(safeKey);
        }
    }

    @Override
    public synchronized void delete(CacheKey key) {
        String safeKey = cacheKeyFactory.getKey(key);
        try {
            getDiskCache().remove(safeKey);
        } catch (IOException e) {
            if (Config.debug) {
                LogFacade.logWarn("DiskLruCacheWrapper", "Unable to delete from disk cache: " + e);
            }
        }
    }
}
