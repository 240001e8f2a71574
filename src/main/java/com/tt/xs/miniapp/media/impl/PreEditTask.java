package com.tt.xs.miniapp.media.impl;

import com.tt.xs.miniapp.media.api.EditorTask;

/**
 * A pre-edit of a share video: the ranges ([start, end] pairs in ms) of the input kept in the output, with the speed
 * and transition the effect settings name.
 */
public class PreEditTask implements EditorTask {
    final String inputVideo;
    final String outputVideo;
    final int[] videoRange;
    final float speed;
    final String transition;

    public PreEditTask(String inputVideo, String outputVideo, int[] videoRange, float speed, String transition) {
        this.inputVideo = inputVideo;
        this.outputVideo = outputVideo;
        this.videoRange = videoRange;
        this.speed = speed;
        this.transition = transition;
    }
}
