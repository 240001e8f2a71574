package com.tt.xs.miniapp.media.editor;

import android.media.MediaMetadataRetriever;

/**
 * What the media editor reads of a video file: its duration in milliseconds (0 when the file gives none).
 */
public class MediaEditor {
    public static long getVideoDuration(String path) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } finally {
            retriever.release();
        }
    }
}
