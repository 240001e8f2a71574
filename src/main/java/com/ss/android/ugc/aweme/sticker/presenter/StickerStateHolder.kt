/*
 * Keeps sticker selection state in LiveData for observers. selectSticker and selectMultiSticker
 * are mutually exclusive: a single selection clears the multi-sticker value. Each multi-sticker
 * change also emits an old-to-new change event. Click events feed both the click stream and, for
 * non-child stickers, the tab event stream. isStickerChecked answers from currentEffect's child
 * ids and, optionally, from the last child click.
 */
package com.ss.android.ugc.aweme.sticker.presenter

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.StickerSession
import com.ss.android.ugc.aweme.utils.UniqueLiveData
import com.ss.android.ugc.effectmanager.effect.model.Effect

open class StickerStateHolder(
    private val supportBindEffects: Boolean = false
) : StickerStateSource {
    private val multiStickerLive = MutableLiveData<MultiSticker>()
    private val selectionLive = MutableLiveData<StickerChangeEvent>()
    private val changeLive = MutableLiveData<MultiStickerChangeEvent>()
    private val clickLive = MutableLiveData<ClickStickerEvent>()
    private val selectedEffectLive = MutableLiveData<Effect>()
    private val parentLive = MutableLiveData<Effect>()
    private val childLive = MutableLiveData<Effect>()
    /**
     * Written when a parent sticker carries a parentId.
     */
    private var parentId = ""

    override val selectedEffect: LiveData<Effect> = selectedEffectLive
    override val multiStickerLiveData: LiveData<MultiSticker> = multiStickerLive
    override val selectionLiveData: LiveData<StickerChangeEvent> = selectionLive
    override val changeLiveData: LiveData<MultiStickerChangeEvent> = changeLive

    private val uniqueEvents = UniqueLiveData<StickerTabInfo>()
    override val stickerEvents: UniqueLiveData<StickerTabInfo> = uniqueEvents

    override val clickLiveData: LiveData<ClickStickerEvent> = clickLive

    override var currentEffect: Effect? = null

    private val sessionLive = MutableLiveData<StickerSession>()

    override val parentLiveData: LiveData<Effect> = parentLive
    override val childLiveData: LiveData<Effect> = childLive

    override fun postClickEvent(event: ClickStickerEvent?) {
        clickLive.value = event
        // A null event is still posted to the click stream but produces no tab event.
        event?.takeIf { !it.isChildSticker }?.also {
            uniqueEvents.setValue(StickerTabInfo(it.tabIndex))
        }
    }

    override fun postSession(session: StickerSession) {
        sessionLive.value = session
    }

    override fun selectMultiSticker(effect: Effect?, position: Int) {
        // A missing multi-sticker counts as position -1. If position 2 is current, selecting 2
        // again does nothing, while selecting 3 emits a change from the sticker at 2 to the one at
        // 3. Calling with -1 and nothing selected is also a no-op.
        if ((multiStickerLive.value?.position ?: -1) == position) return
        selectedEffectLive.value = effect

        val oldSticker = multiStickerLive.value ?: MultiSticker()
        val sticker = MultiSticker(effect = effect, position = position)
        multiStickerLive.value = sticker
        changeLive.value = MultiStickerChangeEvent(oldSticker, sticker)
    }

    override fun selectSticker(effect: Effect?) {
        selectedEffectLive.value = effect
        // The previous target effect becomes the new event's source, so observers see the
        // transition.
        val e = selectionLive.value?.toEffect
        selectionLive.value = StickerChangeEvent(e, effect)
        multiStickerLive.value = null
        currentEffect = effect
    }

    override fun updateParentSticker(effect: Effect?) {
        // A null effect clears both the parent and the child streams.
        effect ?: let {
            parentLive.value = null
            childLive.value = null
            return
        }
        parentLive.value = effect
        // An effect without a parentId is also published as the child.
        if (!TextUtils.isEmpty(effect.parentId)) {
            parentId = effect.parentId!!
        } else {
            childLive.value = effect
        }
    }

    override fun isStickerChecked(effect: Effect?): Boolean {
        // For example, with supportBindEffects off, an effect counts as checked only if its id is
        // in currentEffect.children.
        return if (supportBindEffects) {
            containsChild(effect) || isChildStickerSelected(effect)
        } else{
            containsChild(effect)
        }
    }

    private fun containsChild(effect: Effect?): Boolean {
        return currentEffect?.children?.let { children -> effect?.let { children.contains(it.effectId) } } == true
    }

    private fun isChildStickerSelected(effect: Effect?): Boolean {
        val clickEvent = clickLive.value
        // TextUtils.equals treats two null ids as equal, so a child click with no effect matches a
        // null argument.
        return clickEvent != null && TextUtils.equals(clickEvent.effect?.effectId, effect?.effectId)
            && clickEvent.isChildSticker
    }
}
