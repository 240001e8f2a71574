/*
 * Turns each sticker load into one call to the injected setSticker function, passing a fresh
 * random int, the effect's numeric id, its unzip path, the effect and the force flag.
 */
package com.ss.android.ugc.aweme.sticker.presenter.loader

import com.ss.android.ugc.effectmanager.effect.model.Effect
import java.util.Random

class StickerLoader(
    private val setSticker: (Int, Int, String, Effect?, Boolean) -> Int
) : StickerLoaderSource {
    private val random: Random by lazy { Random() }

    override fun loadDefaultSticker(): Int {
        // The default sticker is the same call with no effect and force off.
        return loadStickerInternal(null, false)
    }

    override fun loadSticker(sticker: Effect, force: Boolean): Int {
        return loadStickerInternal(sticker, force)
    }

    private fun loadStickerInternal(effect: Effect?, force: Boolean): Int {
        // A null effect gives id 0 and an empty path; an id such as "12a" that isn't an integer
        // also gives 0.
        return setSticker(
            random.nextInt(),
            effect?.effectId?.toIntOrNull() ?: 0,
            effect?.unzipPath ?: "",
            effect,
            force
        )
    }
}
