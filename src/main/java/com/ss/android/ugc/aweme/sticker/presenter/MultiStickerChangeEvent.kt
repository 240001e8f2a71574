/*
 * Records a multi-sticker switch from one selection to another; both sides default to an empty
 * MultiSticker.
 */
package com.ss.android.ugc.aweme.sticker.presenter

data class MultiStickerChangeEvent(val from: MultiSticker = MultiSticker(),
                                   val to: MultiSticker = MultiSticker())
