/*
 * Four priority levels for sticker info handlers; their ordinals follow declaration order.
 */
package com.ss.android.ugc.aweme.sticker.panel.extrainfo

enum class StickerInfoHandlerPriority {
    DesignerInfoHandlerPriority,
    CommerceStickerInfoHandlerPriority,
    DPlusStickerInfoHandlerPriority,
    NormalStickerInfoHandlerPriority
}
