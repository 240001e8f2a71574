// Stand-in for the recorder tools SDK's sticker config (com.ss.android.ugc.aweme.sticker.utils.StickerConfig), outside
// code that can't be had, written from DefaultStickerDataProvider's call: the panel's default tabs, the local
// categories a panel shows before its own arrive from the effect platform. The tree names none (no local category,
// such as a favourite tab, is defined for the app's panels), so there are none.
package com.ss.android.ugc.aweme.sticker.utils

import android.content.Context
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryModel

object StickerConfig {
    object DefaultTabs {
        fun getDefaultEffectCategory(context: Context): List<EffectCategoryModel> = emptyList()
    }
}
