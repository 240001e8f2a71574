/*
 * A ResultCallback for one Effect with extra hooks: onStart does nothing unless overridden,
 * onEffectResult pairs an Effect that may be null with a non-null TaskError, and onEffectUpdate
 * reports a changed Effect.
 */
package com.ss.android.ugc.effectmanager.effect.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.android.ugc.effectmanager.common.task.ResultCallback;
import com.ss.android.ugc.effectmanager.common.task.TaskError;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

public interface EffectListener extends ResultCallback<Effect> {

    default void onStart(Effect effect) {
    }

    void onEffectResult(@Nullable final Effect effect, @NonNull final TaskError e);

    void onEffectUpdate(Effect e);
}
