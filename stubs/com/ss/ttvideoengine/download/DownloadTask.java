// Stand-in for the video engine SDK (com.ss.ttvideoengine): a download task. The engine stand-in resolves no video id
// to a source (it is a device with no video service behind it), so a resumed task ends at once with a "no source"
// error, told to the downloader's listener on the main thread; a cancelled task tells nothing.
package com.ss.ttvideoengine.download;

import android.os.Handler;
import android.os.Looper;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.utils.Error;

public class DownloadTask {
    static final int STATE_RUNNING = 1;
    static final int STATE_FAILED = 3;
    static final int STATE_CANCELED = 4;

    final Downloader downloader;
    private volatile boolean canceled;
    private long bytesReceived;
    private long bytesExpectedToReceive;
    private String localFilePath;

    DownloadTask(Downloader downloader) {
        this.downloader = downloader;
    }

    public void resume() {
        canceled = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            IDownloaderListener listener = downloader.getListener();
            if (canceled || listener == null) return;
            listener.downloaderStateChanged(downloader, this, STATE_RUNNING);
            listener.downloaderDidResume(downloader, this, bytesReceived, bytesExpectedToReceive);
            listener.downloaderStateChanged(downloader, this, STATE_FAILED);
            listener.downloaderDidComplete(downloader, this,
                    new Error("kTTVideoErrorDomainDownload", TTVideoEngine.ERROR_NO_SOURCE, "no source for the video"));
        });
    }

    public void invalidateAndCancel() {
        canceled = true;
        IDownloaderListener listener = downloader.getListener();
        if (listener != null) listener.downloaderStateChanged(downloader, this, STATE_CANCELED);
    }

    public String getAvailableLocalFilePath() {
        return localFilePath;
    }

    public long getBytesReceived() {
        return bytesReceived;
    }

    public long getBytesExpectedToReceive() {
        return bytesExpectedToReceive;
    }
}
