/*
 * Has the same shape as EffectListListener: a ResultCallback for an EffectListResponse plus
 * onError for a TaskError, declared as a separate type.
 */
package com.ss.android.ugc.effectmanager.effect.listener;

import com.ss.android.ugc.effectmanager.common.task.ResultCallback;
import com.ss.android.ugc.effectmanager.common.task.TaskError;
import com.ss.android.ugc.effectmanager.effect.model.net.EffectListResponse;

public interface EffectListPageListener extends ResultCallback<EffectListResponse> {
    void onError(TaskError e);
}
