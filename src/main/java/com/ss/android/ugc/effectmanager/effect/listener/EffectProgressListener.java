/*
 * Extends EffectListener with progress updates that carry an int progress and a long real-time
 * speed.
 */
package com.ss.android.ugc.effectmanager.effect.listener;

import com.ss.android.ugc.effectmanager.effect.model.Effect;

public interface EffectProgressListener  extends EffectListener {
    void onEffectProgress(final Effect e, int progress, long realtimeSpeed);
}
