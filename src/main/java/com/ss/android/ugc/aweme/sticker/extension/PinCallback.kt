/*
 * Reports pin results: the loaded effects plus an optional auto-selected effect, or a load success
 * flag.
 */
package com.ss.android.ugc.aweme.sticker.extension

import com.ss.android.ugc.effectmanager.effect.model.Effect

interface PinCallback {
    fun onLoadFinished(success: Boolean)
    fun onEffectsLoaded(stickers: List<Effect>?, autoSelectEffect: Effect?)
}
