/*
 * Runs pre-edit tasks on a work thread. execute hands out a new id, marks it running and returns
 * it before any clipping starts. The worker turns the task's millisecond range pairs into
 * second-based segments, clips them, and answers the callback only if it can still remove the id
 * from the running set. cancel removes the same id, so whichever of the two removes it first
 * decides whether the callback hears anything.
 */
package com.tt.xs.miniapp.media.impl;

import android.os.SystemClock;

import com.tt.xs.miniapp.media.VideoClipper;
import com.tt.xs.miniapp.media.api.EditorCallback;
import com.tt.xs.miniapp.media.api.EditorTask;
import com.tt.xs.miniapp.media.api.MediaEditor;
import com.tt.xs.miniapp.util.ThreadUtil;
import com.tt.xs.miniapphost.AppBrandLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The media editor: a pre-edit task keeps its ranges of the input in the output (cut at the video's sync samples by
 * VideoClipper) on a work thread; its id is returned at once and its outcome goes to the callback. A cancelled task
 * answers nothing.
 */
public class MediaEditorImpl implements MediaEditor {
    private static final String TAG = "MediaEditorImpl";
    private final AtomicInteger mNextId = new AtomicInteger(1);
    private final Set<Integer> mRunning = ConcurrentHashMap.newKeySet();

    @Override
    public int execute(EditorTask task, final EditorCallback callback) {
        // Any other task type is refused at once: -1003 goes both to the callback and back as the
        // return value.
        if (!(task instanceof PreEditTask)) {
            callback.onError(-1003, "unknown editor task");
            return -1003;
        }
        final PreEditTask preEdit = (PreEditTask) task;
        final int taskId = mNextId.getAndIncrement();
        mRunning.add(taskId);
        ThreadUtil.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                long start = SystemClock.elapsedRealtime();
                try {
                    List<VideoClipper.ClipSegment> segments = new ArrayList<>();
                    // Reads the array in pairs, and a trailing odd element is ignored; for example
                    // {0, 1500, 3000, 4000} gives segments of 0.0 to 1.5 s and 3.0 to 4.0 s.
                    for (int i = 0; i + 1 < preEdit.videoRange.length; i += 2) {
                        VideoClipper.ClipSegment segment = new VideoClipper.ClipSegment();
                        segment.startTime = preEdit.videoRange[i] / 1000d;
                        segment.endTime = preEdit.videoRange[i + 1] / 1000d;
                        segments.add(segment);
                    }
                    String path = VideoClipper.clipMovie(preEdit.inputVideo, preEdit.outputVideo, segments);
                    // The clip runs to its end even after a cancel. Only one of cancel and this
                    // line can succeed in removing the id, which keeps a cancelled task silent.
                    if (mRunning.remove(taskId)) {
                        if (path == null) {
                            callback.onError(-1004, "video can not be clipped");
                        } else {
                            // Progress is reported only once, as 1, just before onComplete gets
                            // the path and the elapsed milliseconds.
                            callback.onProgress(1f);
                            callback.onComplete(path, SystemClock.elapsedRealtime() - start);
                        }
                    }
                } catch (Exception e) {
                    AppBrandLogger.e(TAG, "preEdit", e);
                    if (mRunning.remove(taskId)) {
                        callback.onError(-1001, String.valueOf(e.getMessage()));
                    }
                }
            }
        });
        return taskId;
    }

    @Override
    public boolean cancel(int taskId) {
        // True only while the task is still running; a finished, already cancelled or unknown id
        // gives false.
        return mRunning.remove(taskId);
    }

    @Override
    public int getTaskCount() {
        // Counts tasks that were started and have neither finished nor been cancelled.
        return mRunning.size();
    }
}
