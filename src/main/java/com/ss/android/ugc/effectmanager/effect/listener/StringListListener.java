/*
 * A result callback whose success value is a List of String, with onError reporting a TaskError
 * instead.
 */
package com.ss.android.ugc.effectmanager.effect.listener;

import java.util.List;

import com.ss.android.ugc.effectmanager.common.task.ResultCallback;
import com.ss.android.ugc.effectmanager.common.task.TaskError;

public interface StringListListener extends ResultCallback<List<String>> {

    void onError(TaskError e);
}
