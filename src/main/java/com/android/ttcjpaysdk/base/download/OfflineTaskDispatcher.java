/*
 * Lazily creates a single background HandlerThread and runs offline package downloads on it, one
 * at a time, in the order they are posted. OfflineWebDataManager posts config handling to the same
 * Handler through getHandler, so config application and queued downloads share that one looper in
 * post order.
 */
package com.android.ttcjpaysdk.base.download;

import android.os.Handler;
import android.os.HandlerThread;

public class OfflineTaskDispatcher {
    /**
     * The volatile field makes the double-checked creation in getInstance publish a fully built
     * dispatcher, so only one HandlerThread is started.
     */
    private static volatile OfflineTaskDispatcher instance = null;
    private Handler handler;

    private OfflineTaskDispatcher() {
        HandlerThread handlerThread =
                new HandlerThread("CJPayWebOfflineManager");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static OfflineTaskDispatcher getInstance() {
        if (instance == null) {
            synchronized (OfflineTaskDispatcher.class) {
                if (instance == null) {
                    instance = new OfflineTaskDispatcher();
                }
            }
        }
        return instance;
    }

    public void dispatchDownload(final String channel, final String url, final String version,
                                 final OfflineResourceDownloader.DownloadListener2 listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each task gets its own downloader, and any throwable is swallowed so it does not
                // propagate out of the shared looper thread.
                try {
                    OfflineResourceDownloader downloader = new OfflineResourceDownloader();
                    downloader.download(channel, url, version, listener);
                } catch (Throwable e) {
                    //ignore
                }
            }
        });
    }

    public Handler getHandler() {
        return handler;
    }

}
