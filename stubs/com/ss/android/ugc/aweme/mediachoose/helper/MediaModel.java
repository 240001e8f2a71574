// Stand-in for the media chooser's media item (com.ss.android.ugc.aweme.mediachoose.helper.MediaModel), outside code
// that can't be had: a picture or video on the phone (its file path, mime type and the size the media store gives).
// Called members only.
package com.ss.android.ugc.aweme.mediachoose.helper;

public class MediaModel {
    private final String filePath;
    private final String mimeType;
    private final int width;
    private final int height;

    public MediaModel(String filePath, String mimeType, int width, int height) {
        this.filePath = filePath;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
