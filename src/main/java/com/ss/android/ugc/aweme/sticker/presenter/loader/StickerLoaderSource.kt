/*
 * Contract for loading one effect as a sticker, or the default sticker.
 */
package com.ss.android.ugc.aweme.sticker.presenter.loader

import com.ss.android.ugc.effectmanager.effect.model.Effect

interface StickerLoaderSource {
    fun loadSticker(sticker: Effect, force: Boolean = false): Int
    fun loadDefaultSticker(): Int
}
