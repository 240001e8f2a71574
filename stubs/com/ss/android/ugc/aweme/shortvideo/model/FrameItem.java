// Stand-in for the recorder tools SDK's extracted frame (com.ss.android.ugc.aweme.shortvideo.model.FrameItem), outside
// code that can't be had: the picture file of one frame and where in the recording it was taken (ms).
package com.ss.android.ugc.aweme.shortvideo.model;

public class FrameItem {
    private final String path;
    private long timeStamp;

    public FrameItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
