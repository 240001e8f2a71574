// Stand-in for the ttuploader SDK (com.ss.ttuploader): ImageX image uploader. On its own thread it reads each
// given file and reports it as stored (code 3, store URI named after the content, its decoded size) or failed
// (code 4: no token, file missing or not an image), then code 0. Nothing leaves the machine.
package com.ss.ttuploader;

import android.graphics.BitmapFactory;
import java.io.File;
import org.json.JSONException;
import org.json.JSONObject;

public class TTImageXUploader {
    private String domain;
    private String[] paths = new String[0];
    private String token;
    private TTImageXUploaderListener listener;
    private volatile boolean stopped;
    private Thread worker;

    public void setImageUploadDomain(String domain) { this.domain = domain; }
    public void setFilePath(int count, String[] paths) {
        this.paths = new String[Math.min(count, paths.length)];
        System.arraycopy(paths, 0, this.paths, 0, this.paths.length);
    }
    public void setUploadToken(String token) { this.token = token; }
    /**
     * These four setters ignore their arguments in this stub, whereas the real uploader applies
     * the HTTPS, failure-time, slice-timeout and slice-retry settings to its network upload.
     */
    public void setEnableHttps(int enable) { }
    public void setMaxFailTime(int seconds) { }
    public void setSliceTimeout(int seconds) { }
    public void setSliceReTryCount(int count) { }
    public void setListener(TTImageXUploaderListener listener) { this.listener = listener; }

    public synchronized void start() {
        stopped = false;
        worker = new Thread(this::run, "TTImageXUploader");
        worker.start();
    }

    private void run() {
        for (int i = 0; i < paths.length && !stopped; i++) {
            TTImageXInfo info = new TTImageXInfo();
            info.mFileIndex = i;
            try {
                if (token == null || token.isEmpty()) throw new IllegalStateException("no upload token");
                String key = UploadFiles.contentKey(paths[i]);
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(paths[i], bounds);
                if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IllegalStateException("not an image");
                info.mStoreUri = "tos-imagex/" + key;
                info.mMediaInfo = new JSONObject().put("width", bounds.outWidth).put("height", bounds.outHeight)
                        .put("size", new File(paths[i]).length()).put("format", String.valueOf(bounds.outMimeType)).toString();
                notify(3, 0, info);
            } catch (Exception e) {
                info.mErrorMsg = String.valueOf(e.getMessage());
                UploadEventManager.instance.addImageEvent(i, info.mErrorMsg);
                notify(4, 0, info);
            }
        }
        if (!stopped) notify(0, 0, new TTImageXInfo());
    }

    private void notify(int code, long arg, TTImageXInfo info) {
        TTImageXUploaderListener l = listener;
        if (l != null) l.onNotify(code, arg, info);
    }

    public void stop() { stopped = true; }

    public void close() {
        stopped = true;
        listener = null;
    }
}
