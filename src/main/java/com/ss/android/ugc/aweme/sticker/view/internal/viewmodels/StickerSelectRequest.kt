/*
 * Describes one request to select a sticker item: the item with its adapter and category
 * positions, flags for cancelling, child items and auto-downloading the next item, optional Bundle
 * extras, and callbacks.
 */
package com.ss.android.ugc.aweme.sticker.view.internal.viewmodels

import android.os.Bundle
import com.ss.android.ugc.aweme.sticker.fetcher.callback.EffectUpdateCallback

data class StickerSelectRequest<DATA>(
    val effect: DATA,
    /**
     * Using this field to find next not download effect
     */
    val adapterPosition: Int,
    val categoryPosition: Int,
    val supportCancel: Boolean = true,
    val isChildEffect: Boolean = false,
    val autoDownloadNext: Boolean = false,
    val extraData: Bundle? = null,
    val onUpdate: EffectUpdateCallback? = null,
    val doOnCancel: (() -> Unit)? = null,
    val doOnSelected: (() -> Unit)? = null
)
