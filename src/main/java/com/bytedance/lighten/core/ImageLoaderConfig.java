/*
 * Read-only bundle of global loader settings: the context, disk and memory cache sizes and
 * switches, the disk cache folder and count, bitmap decoding, concurrency, the error handler,
 * logging, the stats callback, interceptors and a request listener provider. Each getter returns
 * its field unchanged, with no defaults or checks applied.
 */
package com.bytedance.lighten.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.bytedance.lighten.core.listener.StatsCallback;

import java.io.File;
import java.util.List;

public class ImageLoaderConfig {

    private Context context;
    private File diskCacheDir;

    /**
     * Each cache keeps a current size and a maximum size, plus an enable flag stored apart from
     * them, so a size can be set while that cache is switched off.
     */
    private long memoryCacheSize;
    private long memoryCacheMaxSize;
    private long diskCacheSize;
    private long diskCacheMaxSize;
    private int diskCacheCount;
    private boolean memoryCacheEnabled;
    private boolean diskCacheEnabled;

    private Bitmap.Config bitmapConfig;
    private boolean decodeEnabled;

    /**
     * Returned as stored by getConcurrency; nothing here bounds it, so zero or negative values
     * pass straight through.
     */
    private int concurrency;
    private ErrorHandler errorHandler;
    private boolean logEnabled;
    private StatsCallback statsCallback;
    /**
     * The interceptors, typed as BaseQuizManager. getInterceptors returns this same list object,
     * so any change a caller makes to it is seen by every later reader.
     */
    private List<BaseQuizManager> interceptors;
    /**
     * Supplies the RequestListener that receives onSubmit, onComplete and onCancel; a null value
     * is returned as it is.
     */
    private RequestListenerProvider listenerProvider;

    public Context getContext() {
        return context;
    }

    public RequestListenerProvider getListenerProvider() {
        return listenerProvider;
    }

    public File getDiskCacheDir() {
        return diskCacheDir;
    }

    public long getDiskCacheSize() {
        return diskCacheSize;
    }

    public int getDiskCacheCount() {
        return diskCacheCount;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public int getConcurrency() {
        return concurrency;
    }

    public long getMemoryCacheSize() {
        return memoryCacheSize;
    }

    public long getMemoryCacheMaxSize() {
        return memoryCacheMaxSize;
    }

    public long getDiskCacheMaxSize() {
        return diskCacheMaxSize;
    }

    public boolean isMemoryCacheEnabled() {
        return memoryCacheEnabled;
    }

    public boolean isDiskCacheEnabled() {
        return diskCacheEnabled;
    }

    public StatsCallback getStatsCallback() {
        return statsCallback;
    }

    public boolean isDecodeEnabled() {
        return decodeEnabled;
    }

    public List<BaseQuizManager> getInterceptors() {
        return interceptors;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public ErrorHandler getErrorHandler() {
        return errorHandler;
    }
}
