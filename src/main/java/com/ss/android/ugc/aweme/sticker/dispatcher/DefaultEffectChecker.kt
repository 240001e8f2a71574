package com.ss.android.ugc.aweme.sticker.dispatcher

import android.text.TextUtils
import com.ss.android.ugc.aweme.sticker.presenter.StickerPresenter2
import com.ss.android.ugc.aweme.sticker.utils.StickerUtils
import com.ss.android.ugc.effectmanager.effect.model.Effect

/**
 * True when the effect or its id is missing, or when the effect, its parent
 * or one of its children is the currently selected parent or child sticker
 */
object DefaultEffectChecker : EffectCondition {

    override fun matches(
        effect: Effect?,
        stickerDataManager: StickerPresenter2,
    ): Boolean {
        // A missing effect or id counts as a match, so applying proceeds.
        if (effect == null || effect.effectId == null) return true
        val presenter = stickerDataManager.managerConfig
        // Matches when the effect is the current parent or child, is the parent of the current
        // child, or lists the current parent among its children.
        return if (effect.effectId == presenter.parentLiveData.value?.effectId
            || effect.effectId == presenter.childLiveData.value?.effectId
            || (!TextUtils.isEmpty(effect.parentId) && effect.parentId.equals(
                presenter.childLiveData.value?.effectId))
            || (StickerUtils.isParentSticker(effect) && !effect.children.isNullOrEmpty()
                    && effect.children!!.contains(presenter.parentLiveData.value?.effectId))
        ) {
            true
        } else {
            false
        }
    }

}
