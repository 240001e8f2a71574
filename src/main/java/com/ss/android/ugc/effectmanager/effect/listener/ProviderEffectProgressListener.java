/*
 * Extends ProviderEffectListener with progress updates for a ProviderEffect, passing an int and a
 * long total.
 */
package com.ss.android.ugc.effectmanager.effect.listener;

import com.ss.android.ugc.effectmanager.effect.model.ProviderEffect;

public interface ProviderEffectProgressListener extends ProviderEffectListener {
    void onProviderEffectProgress(ProviderEffect effect, int e, long total);
}
