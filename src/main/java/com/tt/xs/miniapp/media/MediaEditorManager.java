/*
 * Routes all editing requests through one process-wide instance that wraps an editor built by
 * MediaEditorFactory. Before delegating, execute refuses new work once the delegate reports three
 * or more tasks. cancel and getTaskCount pass straight through to the delegate.
 */
package com.tt.xs.miniapp.media;

import com.tt.xs.miniapp.media.api.EditorCallback;
import com.tt.xs.miniapp.media.api.EditorTask;
import com.tt.xs.miniapp.media.api.MediaEditor;

public class MediaEditorManager implements MediaEditor {

    private MediaEditor delegate;

    private MediaEditorManager() {
        delegate = MediaEditorFactory.createEditor();
    }

    public static MediaEditorManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The nested holder class is loaded, and the instance built, only when getInstance first reads
     * INSTANCE.
     */
    private static class SingletonHolder {
        private static MediaEditorManager INSTANCE = new MediaEditorManager();
    }

    @Override
    public int execute(EditorTask task, EditorCallback callback) {
        // With three tasks already running, the callback gets -1002 and the same code is returned
        // without reaching the delegate.
        int curTaskNum = getTaskCount();
        if ( curTaskNum >= 3) {
            callback.onError(-1002,
                    "MediaEditor working busy, cur taskNum = " + curTaskNum + ", maxTaskNum = 3");
            return -1002;
        }
        if (delegate != null) {
            return delegate.execute(task, callback);
        }
        // -1000 is returned when there is no delegate to run the task.
        return -1000;
    }

    @Override
    public boolean cancel(int taskId) {
        if (delegate != null) {
            return delegate.cancel(taskId);
        }
        return false;
    }

    @Override
    public int getTaskCount() {
        if (delegate != null) {
            return delegate.getTaskCount();
        }
        return 0;
    }
}
