/*
 * Callback contract for a background-video flow, covering reset, effect selection, export with a
 * completion callback, audio replacement, completion and release.
 */
package com.ss.android.ugc.aweme.sticker.types.ar.backgroundvideo

import com.ss.android.ugc.effectmanager.effect.model.Effect

interface BackgroundVideoListener {

    fun onReset()

    fun onEffectSelected(effect: Effect)

    fun exportVideo(videoOriginPath: String, relativeHeight: Int, callback: () -> Unit)

    fun replaceAudio(videoPath: String, audioPath: String)

    fun onComplete()

    fun release()
}
