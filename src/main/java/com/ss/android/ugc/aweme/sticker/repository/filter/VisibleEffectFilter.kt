/*
 * Keeps every effect that StickerUtils.isHidden does not flag, whatever the category.
 */
package com.ss.android.ugc.aweme.sticker.repository.filter

import com.ss.android.ugc.aweme.sticker.utils.StickerUtils
import com.ss.android.ugc.effectmanager.effect.model.Effect

internal object VisibleEffectFilter : EffectFilter() {
    override fun accept(category: String, sticker: Effect) = !StickerUtils.isHidden(sticker)
}
