/*
 * Sealed sticker state; its only case, Show, carries the shown effect.
 */
package com.bytedance.creativex.recorder.sticker.logic

import com.ss.android.ugc.effectmanager.effect.model.Effect

sealed class StickerState {
    data class Show(val effect: Effect) : StickerState()
}
