/*
 * Receives a ProviderEffectModel or a TaskError. For code 18 ProviderEvent messages,
 * EffectChannelHandler chooses between them by whether the event carries an error.
 */
package com.ss.android.ugc.effectmanager.effect.listener;

import com.ss.android.ugc.effectmanager.common.task.ResultCallback;
import com.ss.android.ugc.effectmanager.common.task.TaskError;
import com.ss.android.ugc.effectmanager.effect.model.ProviderEffectModel;

public interface ProviderEffectModelListener extends ResultCallback<ProviderEffectModel> {

    void onError(TaskError e);
}
