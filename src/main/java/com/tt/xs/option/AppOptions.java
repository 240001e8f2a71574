package com.tt.xs.option;

import android.content.Context;
import android.os.SystemClock;

/**
 * The host app's options for the mini-game host: its downloader of a game, which times a game's load from its start.
 */
public class AppOptions {
    public interface Downloader2 {
        interface DownloadListener2 {
        }

        void download(Context context, String versionType, String appId, DownloadListener2 listener);

        long getCostTime();
    }

    /**
     * The downloader when the host app gives none: the package itself comes through the stream download.
     */
    public static class DefaultDownloader implements Downloader2 {
        private volatile long startMillis = SystemClock.elapsedRealtime();

        @Override
        public void download(Context context, String versionType, String appId, DownloadListener2 listener) {
            startMillis = SystemClock.elapsedRealtime();
        }

        @Override
        public long getCostTime() {
            return SystemClock.elapsedRealtime() - startMillis;
        }
    }
}
