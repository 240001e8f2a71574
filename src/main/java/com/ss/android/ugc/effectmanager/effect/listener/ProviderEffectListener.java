/*
 * A ResultCallback for a ProviderEffect that also declares onProviderEffectResult, which takes the
 * effect and a TaskError together in one call rather than through separate success and error
 * methods.
 */
package com.ss.android.ugc.effectmanager.effect.listener;

import com.ss.android.ugc.effectmanager.common.task.ResultCallback;
import com.ss.android.ugc.effectmanager.common.task.TaskError;
import com.ss.android.ugc.effectmanager.effect.model.ProviderEffect;

public interface ProviderEffectListener extends ResultCallback<ProviderEffect> {

    void onProviderEffectResult(ProviderEffect effect, TaskError error);
}
