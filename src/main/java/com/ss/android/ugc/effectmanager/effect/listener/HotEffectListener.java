/*
 * A result pair for a FetchHotEffectResponse: success arrives through the inherited
 * ResultCallback, and failure arrives through onError with a TaskError.
 */
package com.ss.android.ugc.effectmanager.effect.listener;

import com.ss.android.ugc.effectmanager.common.task.ResultCallback;
import com.ss.android.ugc.effectmanager.common.task.TaskError;
import com.ss.android.ugc.effectmanager.effect.model.FetchHotEffectResponse;

public interface HotEffectListener extends ResultCallback<FetchHotEffectResponse> {

    void onError(TaskError e);
}
