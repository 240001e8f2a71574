/*
 * Read side and update operations of sticker selection state, exposed as LiveData for panels and
 * handlers.
 */
package com.ss.android.ugc.aweme.sticker.presenter

import androidx.lifecycle.LiveData
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.StickerSession
import com.ss.android.ugc.effectmanager.effect.model.Effect

interface StickerStateSource {
    val selectedEffect: LiveData<Effect>

    val multiStickerLiveData: LiveData<MultiSticker>

    val selectionLiveData: LiveData<StickerChangeEvent>

    val changeLiveData: LiveData<MultiStickerChangeEvent>

    val stickerEvents: LiveData<StickerTabInfo>

    fun postClickEvent(clickEvent: ClickStickerEvent?)

    val clickLiveData: LiveData<ClickStickerEvent>

    val parentLiveData: LiveData<Effect>
    val childLiveData: LiveData<Effect>

    val currentEffect: Effect?

    fun postSession(session: StickerSession)

    /**
     * position identifies the slot within a multi-sticker; selecting the slot that is already
     * current changes nothing.
     */
    fun selectMultiSticker(effect: Effect?, position: Int)

    /**
     * Also drops any multi-sticker selection in the shown implementation.
     */
    fun selectSticker(effect: Effect?)

    open fun updateParentSticker(effect: Effect?)

    fun isStickerChecked(effect: Effect?): Boolean
}
