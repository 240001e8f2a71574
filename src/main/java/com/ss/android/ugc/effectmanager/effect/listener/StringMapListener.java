/*
 * A result callback whose success value is a HashMap from String to String, with onError taking a
 * TaskError.
 */
package com.ss.android.ugc.effectmanager.effect.listener;

import java.util.HashMap;

import com.ss.android.ugc.effectmanager.common.task.ResultCallback;
import com.ss.android.ugc.effectmanager.common.task.TaskError;

public interface StringMapListener extends ResultCallback<HashMap<String, String>> {

    void onError(TaskError e);
}
