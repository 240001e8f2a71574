/*
 * Defines the closed set of events a sticker view emits, so a when over them can be exhaustive
 * without an else branch.
 */
package com.ss.android.ugc.aweme.sticker.view.api

import android.view.View
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryModel

sealed class StickerViewEvent {
    data class TabChanged(val tab: EffectCategoryModel, val index: Int) : StickerViewEvent()

    data class TabClick(val tab: EffectCategoryModel, val index: Int) : StickerViewEvent()

    /**
     * Payload-free events are singletons, matched by identity.
     */
    object Refresh : StickerViewEvent()

    object Reset : StickerViewEvent()
    object Idle : StickerViewEvent()
    data class ViewCreated(val stickerView: View) : StickerViewEvent()

}
