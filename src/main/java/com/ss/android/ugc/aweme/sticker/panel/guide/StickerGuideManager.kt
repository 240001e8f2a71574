/*
 * Picks a guide for an effect. getGuide parses the effect's extra JSON into ExtraParams, asks each
 * factory in list order, and returns the first non-null guide or DefaultStickerGuide; a null
 * effect gets StickerGuide.Empty.
 */
package com.ss.android.ugc.aweme.sticker.panel.guide

import com.google.gson.Gson
import com.ss.android.ugc.aweme.sticker.panel.guide.impl.DefaultStickerGuide
import com.ss.android.ugc.effectmanager.effect.model.Effect

class StickerGuideManager : StickerGuideProvider {
    companion object

    private lateinit var gsonProvider: () -> Gson

    /**
     * Both lateinit fields must be assigned before getGuide is called with a non-null effect, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var factories: List<(Effect, ExtraParams?, Gson) -> StickerGuide?>

    /**
     * 用于埋点
     */
    var mob: IStickerGuideMob? = null

    override fun getGuide(effect: Effect?): StickerGuide {
        if (effect == null) {
            return StickerGuide.Empty()
        }
        val gson = gsonProvider.invoke()
        // Empty, null or unparsable extra becomes a null ExtraParams instead of an error, and
        // factories still receive it.
        val extra: ExtraParams? = if (effect.extra.isNullOrEmpty()) {
            null
        } else {
            try {
                gson.fromJson(effect.extra, ExtraParams::class.java)
            } catch (e: Exception) {
                null
            }
        }

        return createGuide(effect, extra, gson) ?: DefaultStickerGuide(effect)
    }

    private fun createGuide(effect: Effect, extra: ExtraParams?, gson: Gson): StickerGuide? {
        factories.forEach {
            it.invoke(effect, extra, gson)?.let { result ->
                return result
            }
        }

        return null
    }
}
