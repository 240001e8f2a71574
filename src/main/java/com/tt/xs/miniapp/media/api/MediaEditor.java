/*
 * Contract for submitting, cancelling and counting media editing tasks.
 */
package com.tt.xs.miniapp.media.api;

public interface MediaEditor {

    int execute(EditorTask task, EditorCallback callback);

    boolean cancel(int taskId);

    int getTaskCount();

}
