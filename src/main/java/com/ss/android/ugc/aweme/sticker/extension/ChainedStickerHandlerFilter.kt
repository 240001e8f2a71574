/*
 * Supplies a predicate object, usable wherever a (StickerHandler) -> Boolean is expected, that
 * keeps only ChainedStickerHandler instances.
 */
package com.ss.android.ugc.aweme.sticker.extension

import com.ss.android.ugc.aweme.sticker.presenter.handler.ChainedStickerHandler
import com.ss.android.ugc.aweme.sticker.presenter.handler.StickerHandler

/**
 * 过滤所有ChainedStickerHandler
 */
object ChainedStickerHandlerFilter : (StickerHandler) -> Boolean {
    override fun invoke(handler: StickerHandler): Boolean {
        return handler is ChainedStickerHandler
    }
}
