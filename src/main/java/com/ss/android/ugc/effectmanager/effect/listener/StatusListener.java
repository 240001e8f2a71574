/*
 * Reports a task's end: onFinished receives only a finished flag on success, and onResult receives
 * only the TaskError on failure.
 */
package com.ss.android.ugc.effectmanager.effect.listener;

import com.ss.android.ugc.effectmanager.common.task.TaskError;

public interface StatusListener {

    void onResult(TaskError e);

    void onFinished(boolean finished);
}
