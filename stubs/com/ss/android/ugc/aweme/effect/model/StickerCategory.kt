// Stand-in for the short-video SDK's sticker category model (com.ss.android.ugc.aweme.effect.model.StickerCategory),
// outside code that can't be had: the sticker panel's category shown now (its panel, name and key).
package com.ss.android.ugc.aweme.effect.model

data class StickerCategory(val panel: String, val name: String, val key: String)
