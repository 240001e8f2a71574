/*
 * Executes one preload download on the executor and reports the outcome to PreloadDispatcher. run
 * selects the action, builds an OkHttp request from its URL, tag, headers and user agent, and
 * hands it to the Fetcher. A non-null SourceData is attached to the action with state 3 and sent
 * through postResume; anything else goes through postPause.
 */
package com.bytedance.news.preload.cache;

import androidx.annotation.NonNull;

import java.io.Closeable;

import okhttp3.CacheControl;
import okhttp3.Request;

import com.bytedance.news.preload.cache.utils.TraceUtils;
import com.ss.logging.LogFacade;

/**
 * Downloads the action's URL with a {@link Fetcher} and reports the result to the {@link PreloadDispatcher}.
 */
public class FetcherJob extends PreloadJob {
    Fetcher fetcher;
    private boolean fromNetworkOnly;
    /**
     * The DiskCache handed in by the dispatcher; run only passes it to GeckoConfig.isSame.
     */
    private DiskCache dispatcher;

    FetcherJob(PreloadAction request, Fetcher fetcher, PreloadDispatcher dispatcher, DiskCache cache, boolean fromNetworkOnly) {
        super(request, dispatcher);
        this.action = request;
        this.fetcher = fetcher;
        this.preloadDispatcher = dispatcher;
        this.dispatcher = cache;
        this.fromNetworkOnly = fromNetworkOnly;
    }

    @Override
    public void run() {
        // A network-only job ignores the constructor's action and takes the next one from
        // TaskQueueManager; when that queue is empty it returns without reporting anything.
        if (fromNetworkOnly) {
            action = TaskQueueManager.getInstance().dequeue();
            if (action == null) {
                return;
            }
        } else {
            // The action is reported through onCancelled only when isSame holds in both argument
            // orders; onCancelled frees its key and posts the success callback.
            if (GeckoConfig.isSame(action, dispatcher)) {
                if (GeckoConfig.isSame(dispatcher, action)) {
                    preloadDispatcher.onCancelled(action);
                    return;
                }
            }
        }
        TraceUtils.begin("FetcherJob");
        if (Config.debug) {
            LogFacade.logInfo("FetcherJob", "开始下载=" + action.getUrl());
        }
        if (Config.debug) {
            LogFacade.logInfo("FetcherJob", "user-agent = " + action.getUserAgent());
        }
        Request.Builder requestBuilder = buildRequest();
        execute(requestBuilder);
        if (Config.debug) {
            LogFacade.logInfo("FetcherJob", "下载完成=" + action.getUrl());
        }
        TraceUtils.end();
    }

    @NonNull
    private Request.Builder buildRequest() {
        Request.Builder requestBuilder = new Request.Builder().url(action.getUrl());
        requestBuilder.tag(action.getTag());
        if (action.getHeaders() != null) {
            // headers() replaces every header set so far, so it must come before the User-Agent
            // line.
            requestBuilder.headers(TemplateKeyBuilder.toHeaders(action.getHeaders()));
        }
        requestBuilder.cacheControl(new CacheControl.Builder().noCache().build());
        // Removing first leaves exactly one User-Agent, the action's, even if the copied headers
        // carried one.
        requestBuilder.removeHeader("User-Agent").addHeader("User-Agent", action.getUserAgent());
        return requestBuilder;
    }

    private void execute(Request.Builder requestBuilder) {
        SourceData source = null;
        try {
            source = fetcher.fetch(requestBuilder.build());
            if (source != null) {
                source.setBodyText(action.getUserAgent());
                action.setSourceData(source);
                // After postResume, state 3 makes handleExpired submit a Log2 job for this action.
                action.setState(3);
                preloadDispatcher.postResume(action);
            } else {
                LogFacade.logInfo("FetcherJob", "下载失败=" + action.getUrl() + "==数据返回为null");
                preloadDispatcher.postPause(action);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            if (Config.debug) {
                LogFacade.logInfo("FetcherJob", "下载失败=" + action.getUrl() + "," + exception.getMessage());
            }
            // Closing the source here releases the response if it was fetched before the failure.
            TemplateKeyBuilder.closeQuietly((Closeable) source);
            preloadDispatcher.postPause(action);
        }
    }
}
