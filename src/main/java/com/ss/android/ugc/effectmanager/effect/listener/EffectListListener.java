/*
 * A callback pair for an EffectListResponse: the inherited ResultCallback delivers the response,
 * and onError reports a TaskError instead.
 */
package com.ss.android.ugc.effectmanager.effect.listener;

import com.ss.android.ugc.effectmanager.common.task.ResultCallback;
import com.ss.android.ugc.effectmanager.common.task.TaskError;
import com.ss.android.ugc.effectmanager.effect.model.net.EffectListResponse;

public interface EffectListListener extends ResultCallback<EffectListResponse> {
    void onError(TaskError e);
}
