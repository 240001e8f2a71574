/*
 * Declares a video editing session: composing clips, adding a track, reading the duration,
 * starting playback, exporting to a file with listener callbacks, and releasing it.
 */
package com.tt.xs.option.video;

import android.util.Size;

public interface VideoEditor {
    int compose(String[] clipVideoPaths,int[] drationList,int[] startList,String[] filterList,float[] speedList);
    int getDuration();
    boolean exportVideo(String outputPath, Size compileSize, VideoEditorListener listener);
    boolean start();
    void release();
    int addTrack(String path, int width, int height, int duration, int targetHeight);
}
