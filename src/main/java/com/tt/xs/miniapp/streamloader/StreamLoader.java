/*
 * load builds a LoadTask, makes it the current task and runs it on a worker thread. If the package
 * file already exists, the task goes straight to decoding. Otherwise it downloads synchronously
 * through PkgDownloader on that same thread, acting as the download's callback and passing the
 * outcomes on to the StreamLoadCallback. A successful decode calls onPkgDecoded and then
 * onDownloadReady; each failure it reports arrives as onDownloadFailed with LOAD_FAILED.
 */
package com.tt.xs.miniapp.streamloader;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.ttapkgdecoder.TTAPkgInfo;
import com.tt.xs.miniapp.util.ThreadUtil;
import com.tt.xs.miniapphost.entity.AppInfoEntity;

import java.io.File;
import java.io.IOException;

/**
 * A running game's package loads (a MiniAppContext service): a load downloads the package when the device lacks it,
 * decodes it into the game's install folder, and tells the callback; the current load task is kept.
 */
public class StreamLoader {
    /** The failure type of a package that can't be downloaded or decoded. */
    public static final int LOAD_FAILED = 1017;
    private final MiniAppContext context;
    /**
     * Replaced by each load; an earlier task still runs but can no longer be reached through
     * getLoadTask.
     */
    private volatile IStreamLoader loadTask;

    public StreamLoader(MiniAppContext context) {
        this.context = context;
    }

    public IStreamLoader getLoadTask() {
        return loadTask;
    }

    public void load(AppInfoEntity appInfo, File dir, String fileName, String installDir, String source,
                     int requestType, boolean isFirstLaunch, final StreamLoadCallback callback) {
        final LoadTask task = new LoadTask(appInfo, new File(dir, fileName), new File(installDir), callback);
        // Set before the worker starts, so the task can be cancelled through getLoadTask even
        // before it runs.
        loadTask = task;
        ThreadUtil.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    private static class LoadTask implements IStreamLoader, PkgDownloadCallback {
        private final AppInfoEntity appInfo;
        private final File pkgFile;
        private final File installDir;
        private final StreamLoadCallback callback;
        private final boolean localPkg;
        private volatile boolean loaded;
        private volatile boolean cancelled;

        LoadTask(AppInfoEntity appInfo, File pkgFile, File installDir, StreamLoadCallback callback) {
            this.appInfo = appInfo;
            this.pkgFile = pkgFile;
            this.installDir = installDir;
            this.callback = callback;
            // Fixed when the task is built: whether the file existed then, not when the task runs.
            localPkg = pkgFile.exists();
        }

        void run() {
            if (localPkg) {
                onPkgDownloaded();
            } else {
                // Synchronous, because this already runs on the worker thread.
                PkgDownloader.downloadSync(appInfo, pkgFile, this);
            }
        }

        @Override
        public AppInfoEntity getAppInfo() {
            return appInfo;
        }

        @Override
        public boolean isLocalPkg() {
            return localPkg;
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void cancel() {
            // The flag is set before stopping, so a download that still completes skips decoding.
            // A stop that hits a running download ends as paused, which is reported as a failure.
            cancelled = true;
            PkgDownloader.stop(appInfo);
        }

        @Override
        public void onDownloadProgress(int progress) {
            callback.onDownloadProgress(progress);
        }

        @Override
        public void onDownloadPaused() {
            callback.onDownloadFailed(LOAD_FAILED, "package download stopped");
        }

        @Override
        public void onPkgDownloaded() {
            // After a cancel, a completed download is neither decoded nor passed to the callback.
            if (cancelled) {
                return;
            }
            TTAPkgInfo info;
            try {
                info = TTAPkgInfo.decode(pkgFile, installDir);
            } catch (IOException e) {
                // The undecodable file is deleted, so the next load downloads it again instead of
                // treating it as a local package.
                pkgFile.delete();
                callback.onDownloadFailed(LOAD_FAILED, "package can't be decoded: " + e.getMessage());
                return;
            }
            // Set before the callbacks, so isLoaded is already true while they run.
            loaded = true;
            callback.onPkgDecoded(info);
            callback.onDownloadReady();
        }

        @Override
        public void onDownloadError(String errorMsg) {
            callback.onDownloadFailed(LOAD_FAILED, errorMsg);
        }

        @Override
        public void onUrlChanged(String reason, String oldUrl, String newUrl) {
            callback.onUrlChanged(reason, oldUrl, newUrl);
        }
    }
}
