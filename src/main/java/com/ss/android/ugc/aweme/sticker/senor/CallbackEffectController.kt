/*
 * Extends the sensor effect controller with a place to register a per-frame float-array callback.
 */
package com.ss.android.ugc.aweme.sticker.senor

interface CallbackEffectController: EffectController {
    fun setFrameCallback(callback: (FloatArray) -> Unit)
}
