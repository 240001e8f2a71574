// Stand-in for the video engine SDK (com.ss.ttvideoengine): a download task for a video model at a resolution.
package com.ss.ttvideoengine.download;

import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.model.VideoModel;

public class DownloadVidTask extends DownloadTask {
    public final VideoModel videoModel;
    public final Resolution resolution;

    DownloadVidTask(Downloader downloader, VideoModel videoModel, Resolution resolution) {
        super(downloader);
        this.videoModel = videoModel;
        this.resolution = resolution;
    }
}
