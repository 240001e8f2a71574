package com.tt.xs.miniapp.media.edit;

import com.tt.xs.miniapp.media.MediaEditorManager;
import com.tt.xs.miniapp.media.api.EditorCallback;
import com.tt.xs.miniapp.media.impl.PreEditTask;
import com.tt.xs.miniapphost.AppBrandLogger;

/**
 * The share video's pre-edit through the media editor: a video's duration, starting and cancelling a pre-edit task,
 * and the report of its outcome.
 */
public class MediaEditor {
    private static final String TAG = "MediaEditor";

    /**
     * The video's duration in milliseconds; 0 when the file gives none.
     */
    public static int getVideoDuration(String path) {
        try {
            return (int) com.tt.xs.miniapp.media.editor.MediaEditor.getVideoDuration(path);
        } catch (Exception e) {
            AppBrandLogger.e(TAG, "getVideoDuration", e);
            return 0;
        }
    }

    /**
     * Starts keeping the ranges ([start, end] pairs in ms) of the input in the output; the task's id, or the
     * manager's refusal code.
     */
    public static int startPreEdit(String inputVideo, String outputVideo, int[] videoRange, float speed,
                                   String transition, EditorCallback callback) {
        return MediaEditorManager.getInstance().execute(
                new PreEditTask(inputVideo, outputVideo, videoRange, speed, transition), callback);
    }

    public static boolean cancelTask(int taskId) {
        return MediaEditorManager.getInstance().cancel(taskId);
    }

    public static void reportPreEditResult(int errorCode, long duration) {
        AppBrandLogger.d(TAG, "preEdit result", errorCode, duration);
    }
}
