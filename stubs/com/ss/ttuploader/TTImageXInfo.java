// Stand-in for the ttuploader SDK (com.ss.ttuploader): what the ImageX uploader reports for one image.
package com.ss.ttuploader;

public class TTImageXInfo {
    public String mStoreUri;
    public int mFileIndex;
    /** JSON with the image's width, height, size and format. */
    public String mMediaInfo;
    public String mErrorMsg;
}
