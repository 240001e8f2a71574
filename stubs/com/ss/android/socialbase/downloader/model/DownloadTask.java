// Stand-in for the downloader SDK (com.ss.android.socialbase.downloader): a small working downloader over the
// network the app hands in (network.j) or java.net. Only the members the app calls, under the names it calls.
package com.ss.android.socialbase.downloader.model;

import com.ss.android.socialbase.downloader.c.SpaceHandler;
import com.ss.android.socialbase.downloader.c.x;
import com.ss.android.socialbase.downloader.c.y;
import com.ss.android.socialbase.downloader.constants.EnqueueType;
import com.ss.android.socialbase.downloader.downloader.g;
import com.ss.android.socialbase.downloader.downloader.t;
import java.util.ArrayList;
import java.util.List;

/** Builds a download; n() hands it to the downloader and gives its id. */
public class DownloadTask {
    public final DownloadInfo info = new DownloadInfo();
    public final List<y> listeners = new ArrayList<>();
    public t retryDelay;
    public x interceptor;
    public SpaceHandler spaceHandler;
    public EnqueueType enqueueType = EnqueueType.ENQUEUE_NONE;
    public boolean showNotification;
    private final g downloader;

    public DownloadTask(g downloader) {
        this.downloader = downloader;
    }

    /** The file name. */
    public DownloadTask a(String name) { info.name = name; return this; }
    public DownloadTask b(String url) { info.url = url; return this; }
    /** The directory the file is saved in. */
    public DownloadTask c(String savePath) { info.savePath = savePath; return this; }
    public DownloadTask d(String mimeType) { info.mimeType = mimeType; return this; }
    /** The MD5 the file must have. */
    public DownloadTask e(String md5) { info.md5 = md5; return this; }
    /** How many times a failed download is tried again. */
    public DownloadTask a(int retryCount) { info.retryCount = retryCount; return this; }
    public DownloadTask b(List<String> backupUrls) { if (backupUrls != null) for (String u : backupUrls) if (u != null && !u.isEmpty()) info.backupUrls.add(u); return this; }
    /** Download again even if the file is there. */
    public DownloadTask b(boolean force) { info.force = force; return this; }
    public DownloadTask e(boolean force) { info.force = force; return this; }
    /** Whether to show a notification; the stand-in shows none. */
    public DownloadTask c(boolean showNotification) { this.showNotification = showNotification; return this; }
    /** Whether a failed download is tried again. */
    public DownloadTask d(boolean needRetry) { info.needRetry = needRetry; return this; }
    public DownloadTask a(t retryDelay) { this.retryDelay = retryDelay; return this; }
    public DownloadTask a(SpaceHandler handler) { this.spaceHandler = handler; return this; }
    public DownloadTask a(x interceptor) { this.interceptor = interceptor; return this; }
    public DownloadTask a(EnqueueType type) { this.enqueueType = type; return this; }
    /** The main listener. */
    public DownloadTask b(y listener) { if (listener != null) listeners.add(0, listener); return this; }
    /** A further listener. */
    public DownloadTask a(y listener) { if (listener != null) listeners.add(listener); return this; }

    public int n() {
        return downloader.start(this);
    }
}
