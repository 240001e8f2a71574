/*
 * Keeps the directory where extracted frames are saved and builds timestamped JPEG paths inside
 * it. The directory starts as the app's private files directory. setDirectory changes it and
 * creates it, while setPath changes it without creating anything.
 */
package com.ss.android.ugc.aweme.tools.extract;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;

public class ExtractFramePathManager {
    private String path;
    private final Context context;

    public ExtractFramePathManager(@NonNull Application context) {
        this(context.getApplicationContext());
    }

    public ExtractFramePathManager(@NonNull Context context) {
        this.context = context.getApplicationContext();
        path = this.context.getFilesDir().getAbsolutePath();
    }

    public void setDirectory(String workspace, String room) {
        // Builds <filesDir>/<workspace>/<room>; the mkdirs result is not checked.
        path = context.getFilesDir() + File.separator + workspace + File.separator + room;

        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public String getPath() {
        return path;
    }

    /**
     * Set saving path of the extracted frame
     * @param path the path of saving extract frame
     */
    public void setPath(String path) {
        this.path = path;
    }

    @NonNull
    public String createFramePath() {
        // The name uses the current millisecond, so two calls in the same millisecond return the
        // same path, for example <path>/extract-frame-123.jpg both times.
        return path + File.separator + "extract-frame-" + System.currentTimeMillis() + ".jpg";
    }

    @NonNull
    public String createHqFramePath() {
        return path + File.separator + "extract-frame-" + System.currentTimeMillis() + "_hq.jpg";
    }
}
