/*
 * A result callback for a SearchEffectResponse: the inherited ResultCallback delivers it on
 * success, and onError receives the TaskError otherwise.
 */
package com.ss.android.ugc.effectmanager.effect.listener;

import com.ss.android.ugc.effectmanager.common.task.ResultCallback;
import com.ss.android.ugc.effectmanager.common.task.TaskError;
import com.ss.android.ugc.effectmanager.effect.model.SearchEffectResponse;

public interface SearchEffectListener extends ResultCallback<SearchEffectResponse> {

    void onError(TaskError e);
}
