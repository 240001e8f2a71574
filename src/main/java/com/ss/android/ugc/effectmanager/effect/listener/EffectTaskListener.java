/*
 * A ResultCallback for a single Effect plus onError. EffectChannelHandler calls one of them for
 * code 25 ItemEvent messages, then removes the listener.
 */
package com.ss.android.ugc.effectmanager.effect.listener;

import com.ss.android.ugc.effectmanager.common.task.ResultCallback;
import com.ss.android.ugc.effectmanager.common.task.TaskError;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

public interface EffectTaskListener extends ResultCallback<Effect> {

    void onError(TaskError e);
}
