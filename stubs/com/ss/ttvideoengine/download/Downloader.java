// Stand-in for the video engine SDK (com.ss.ttvideoengine): the downloader. It keeps its settings and listener and makes
// tasks (see DownloadTask: none finds a source); no task is kept across starts, so loading answers an empty list.
package com.ss.ttvideoengine.download;

import android.content.Context;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.model.VideoModel;
import java.util.ArrayList;

public class Downloader {
    private static final Downloader INSTANCE = new Downloader();
    private IDownloaderListener listener;
    private int maxDownloadOperationCount = 1;
    private long limitFreeDiskSize;

    public static Downloader getInstance() {
        return INSTANCE;
    }

    public IDownloaderListener getListener() {
        return listener;
    }

    public void setListener(IDownloaderListener listener) {
        this.listener = listener;
    }

    public void setMaxDownloadOperationCount(int count) {
        maxDownloadOperationCount = count;
    }

    public void setLimitFreeDiskSize(long size) {
        limitFreeDiskSize = size;
    }

    public void loadAllTasks(Context context) {
        if (listener != null) listener.downloaderDidLoadAllTask(this, new ArrayList<>(), null);
    }

    public DownloadVidTask vidTask(VideoModel videoModel, Resolution resolution) {
        return new DownloadVidTask(this, videoModel, resolution);
    }
}
