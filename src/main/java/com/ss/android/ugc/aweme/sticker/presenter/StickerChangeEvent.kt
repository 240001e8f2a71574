/*
 * Describes a switch between two effects, either of which may be null; fromEffect and toEffect
 * return from and to unchanged.
 */
package com.ss.android.ugc.aweme.sticker.presenter

import com.ss.android.ugc.effectmanager.effect.model.Effect

data class StickerChangeEvent(val from: Effect? = null,
                              val to: Effect? = null) {
    val fromEffect: Effect? get() = from

    val toEffect: Effect? get() = to
}
