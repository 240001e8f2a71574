// Stand-in for the ttuploader SDK (com.ss.ttuploader): what the video uploader reports for an uploaded video.
package com.ss.ttuploader;

public class TTVideoInfo {
    public String mVideoId;
    public String mCoverUri;
    public String mCoverUrl;
    public String mTosKey;
    public String mEncryptionVideoTosKey;
    /** JSON with the video's duration (seconds), width, height and size. */
    public String mVideoMediaInfo;
}
