package com.ss.android.ugc.aweme.sticker.dispatcher

import com.ss.android.ugc.aweme.sticker.presenter.StickerPresenter2
import com.ss.android.ugc.effectmanager.effect.model.Effect

/**
 * Condition judgment to determine whether sticker should be applied
 */
interface EffectCondition {
    /**
     * Returning false stops the prepared sticker from being applied.
     */
    fun matches(effect: Effect?, stickerDataManager: StickerPresenter2): Boolean
}
