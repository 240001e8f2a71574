/*
 * download runs downloadSync on a worker thread. downloadSync marks the app id as running and
 * tries each url in appInfo.appUrls in order through fetch. The callback hears exactly one ending:
 * downloaded, paused or error. A stop only flags the app id; the next progress tick from the host
 * network then throws CancellationException, and fetch turns that into a paused ending. The two
 * static sets keyed by app id are the state that stop and the downloads share.
 */
package com.tt.xs.miniapp.streamloader;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.util.ThreadUtil;
import com.tt.xs.miniapphost.entity.AppInfoEntity;

import com.tt.xs.miniapphost.dialog.DialogFactory;
import com.tt.xs.option.net.FileResponse;
import com.tt.xs.option.net.GetRequest;
import com.tt.xs.option.net.NetworkDepend;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads a game's package from its urls (the meta's, in order; a failed url gives way to the next) into the
 * given file through the host app's network, on a worker thread, telling the callback its progress. A stopped
 * download ends as paused.
 */
public class PkgDownloader {
    /**
     * App ids whose downloadSync is in progress; stop flags only these.
     */
    private static final Set<String> running = ConcurrentHashMap.newKeySet();
    /**
     * App ids asked to stop; checked on every progress tick.
     */
    private static final Set<String> stopped = ConcurrentHashMap.newKeySet();

    public static void download(MiniAppContext context, final AppInfoEntity appInfo, final File dir,
                                final String fileName, final PkgDownloadCallback callback) {
        ThreadUtil.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                downloadSync(appInfo, new File(dir, fileName), callback);
            }
        });
    }

    /**
     * Stops the game's download that is running, if one is.
     */
    public static void stop(AppInfoEntity appInfo) {
        // A stop while nothing is running is ignored, so it cannot cancel a download that starts
        // later.
        if (running.contains(appInfo.appId)) {
            stopped.add(appInfo.appId);
        }
    }

    static void downloadSync(AppInfoEntity appInfo, File target, PkgDownloadCallback callback) {
        // A stop flag left over from an earlier download is cleared first; otherwise this download
        // would be cancelled at its first progress tick.
        stopped.remove(appInfo.appId);
        running.add(appInfo.appId);
        try {
            downloadFromUrls(appInfo, target, callback);
        } finally {
            // In finally, so the id stops counting as running even when an unchecked exception
            // escapes.
            running.remove(appInfo.appId);
        }
    }

    private static void downloadFromUrls(AppInfoEntity appInfo, File target, PkgDownloadCallback callback) {
        List<String> urls = appInfo.appUrls;
        // Without urls the callback gets an error and no request is made.
        if (urls == null || urls.isEmpty()) {
            callback.onDownloadError("the meta gives no package url");
            return;
        }
        String error = null;
        for (int i = 0; i < urls.size(); i++) {
            // For example, if the first of three urls throws an IOException, the callback gets
            // onUrlChanged with that exception's text, url 0 and url 1 before url 1 is tried.
            if (i > 0) {
                callback.onUrlChanged(error, urls.get(i - 1), urls.get(i));
            }
            try {
                if (fetch(appInfo, urls.get(i), target, callback)) {
                    callback.onPkgDownloaded();
                } else {
                    callback.onDownloadPaused();
                }
                // A paused ending also returns here, so no further url is tried after a stop.
                return;
            } catch (IOException e) {
                error = e.toString();
            }
        }
        // The error message is the one from the last url that failed.
        callback.onDownloadError(error);
    }

    private static boolean fetch(final AppInfoEntity appInfo, String url, File target, final PkgDownloadCallback callback)
            throws IOException {
        // Makes the target's folder, so the downloaded file can be renamed into it.
        target.getParentFile().mkdirs();
        // A one-element array so the anonymous callback can change it. Starting at -1 means the
        // first percent, even 0, is passed on; repeats of the same percent are dropped.
        final int[] lastProgress = {-1};
        FileResponse response;
        try {
            response = DialogFactory.getInst().getNetworkDepend().downloadFile(null, new GetRequest(url),
                    new NetworkDepend.ProgressCallback() {
                        @Override
                        public void onProgress(int percent, long uploadedSize, long totalSize) {
                            if (stopped.contains(appInfo.appId)) {
                                // Thrown from inside the network call to abort it; the catch below
                                // treats it as a stop.
                                throw new CancellationException();
                            }
                            if (percent != lastProgress[0]) {
                                lastProgress[0] = percent;
                                callback.onDownloadProgress(percent);
                            }
                        }
                    });
        } catch (CancellationException e) {
            return false;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            // Any other exception is wrapped as an IOException, so the loop moves on to the next
            // url.
            throw new IOException(e);
        }
        File file = response.getFile();
        // A response without a file counts as that url failing, and its status code goes into the
        // message.
        if (file == null) {
            throw new IOException(url + " answered " + response.getStatusCode());
        }
        // If the file cannot be renamed to the target, it is deleted and the next url is tried.
        if (!file.renameTo(target)) {
            file.delete();
            throw new IOException("can't write " + target);
        }
        return true;
    }
}
