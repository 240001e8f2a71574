// Stand-in for the ttuploader SDK (com.ss.ttuploader): video uploader. On its own thread it asks the listener
// whether the network can be used, reads the file, reports progress, then reports the video as stored (msg 0:
// video id and keys named after the content, duration and size from the file) or failed (msg 2: no network, no
// authorization, file missing or empty). Nothing leaves the machine.
package com.ss.ttuploader;

import android.media.MediaMetadataRetriever;
import java.io.File;
import org.json.JSONObject;

public class TTVideoUploader {
    private String domain;
    private String pathName;
    private String userKey;
    private String authorization;
    private String objectType;
    private TTVideoUploaderListener listener;
    private TTMediaDataReader mediaDataReader;
    private volatile boolean stopped;

    public TTVideoUploader() {
    }

    public TTVideoUploader(int type) {
    }

    public void setVideoUploadDomain(String domain) { this.domain = domain; }
    public void setPathName(String pathName) { this.pathName = pathName; }
    public void setUserKey(String userKey) { this.userKey = userKey; }
    public void setAuthorization(String authorization) { this.authorization = authorization; }
    public void setVideoObjectType(String objectType) { this.objectType = objectType; }
    /**
     * setOpenBoe, setEnableHttps and setServerParameter ignore their arguments in this stub,
     * whereas the real uploader uses such settings to shape its requests to the upload service.
     */
    public void setOpenBoe(boolean openBoe) { }
    public void setEnableHttps(int enable) { }
    public void setServerParameter(String parameter) { }
    public void setListener(TTVideoUploaderListener listener) { this.listener = listener; }
    public void setMediaDataReader(TTMediaDataReader reader) { this.mediaDataReader = reader; }

    public void start() {
        stopped = false;
        new Thread(this::run, "TTVideoUploader").start();
    }

    private void run() {
        TTVideoUploaderListener l = listener;
        if (l == null) return;
        if (l.videoUploadCheckNetState(0, 0) == 0) {
            notify(2, -1, null);
            return;
        }
        try {
            if (authorization == null || authorization.isEmpty()) throw new IllegalStateException("no authorization");
            String key = UploadFiles.contentKey(pathName, mediaDataReader);
            for (int percent = 0; percent <= 100 && !stopped; percent += 25) notify(1, percent, null);
            if (stopped) return;
            File file = new File(pathName);
            double duration = 0;
            int width = 0, height = 0;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(pathName);
                duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000.0;
                width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } catch (RuntimeException unreadable) {
                // A file the platform cannot read still uploads; its media info stays zero.
            } finally {
                try { retriever.release(); } catch (Exception ignored) { }
            }
            TTVideoInfo info = new TTVideoInfo();
            info.mVideoId = "v" + key.substring(0, 20);
            info.mTosKey = "tos-video/" + key;
            info.mEncryptionVideoTosKey = info.mTosKey;
            info.mCoverUri = "tos-cover/" + key;
            info.mCoverUrl = (domain == null ? "" : "https://" + domain + "/") + info.mCoverUri;
            info.mVideoMediaInfo = new JSONObject().put("duration", duration).put("width", width)
                    .put("height", height).put("size", file.length()).toString();
            notify(0, 0, info);
        } catch (Exception e) {
            l.onLog(2, -2, String.valueOf(e.getMessage()));
            notify(2, -2, null);
        }
    }

    private static double parse(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void notify(int msg, long info, TTVideoInfo vInfo) {
        TTVideoUploaderListener l = listener;
        if (l != null && !stopped) l.onNotify(msg, info, vInfo);
    }

    public void stop() { stopped = true; }

    public void close() {
        stopped = true;
        listener = null;
    }
}
