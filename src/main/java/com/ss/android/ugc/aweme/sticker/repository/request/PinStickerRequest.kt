/*
 * Request to pin the given effects; pinIndex and priority default to 0, and extraParam defaults to
 * null.
 */
package com.ss.android.ugc.aweme.sticker.repository.request

import com.ss.android.ugc.effectmanager.effect.model.Effect

data class PinStickerRequest constructor(
    val effects: List<Effect>,
    val pinIndex: Int = 0,
    val priority: Int = 0,
    val extraParam: Map<String, String>? = null
)
