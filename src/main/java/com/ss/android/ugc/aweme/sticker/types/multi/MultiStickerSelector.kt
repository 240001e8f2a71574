/*
 * Adds effect selection and a multi-select flag to an effect data store for the panel.
 */
package com.ss.android.ugc.aweme.sticker.types.multi

import com.ss.android.ugc.aweme.sticker.view.internal.viewmodels.StickerDataStore
import com.ss.android.ugc.effectmanager.effect.model.Effect

interface MultiStickerSelector : StickerDataStore<Effect> {
    fun selectEffect(effect: Effect)
    fun isMultiSelect(): Boolean
}
