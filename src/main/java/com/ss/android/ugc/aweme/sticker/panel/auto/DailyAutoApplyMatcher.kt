/*
 * Allows auto-apply at most once per calendar day, in one category, while no effect is applied and
 * a condition holds. The last apply time is kept both in memory and in preferences.
 */
package com.ss.android.ugc.aweme.sticker.panel.auto

import android.text.format.DateUtils
import androidx.collection.LongSparseArray
import com.ss.android.ugc.aweme.sticker.presenter.StickerPresenter2
import com.ss.android.ugc.aweme.sticker.repository.internals.StickerPreferences
import com.ss.android.ugc.effectmanager.effect.model.Effect

/**
 *
 * 将上次应用的时间放在SP里，定时应用
 */
class DailyAutoApplyMatcher : EffectMatcher {

    private val sameDayMap = LongSparseArray<Boolean>()
    private var lastAutoApplyTime = -1L

    private lateinit var stickerPresenter: StickerPresenter2

    private lateinit var preferences: StickerPreferences

    private var categoryIndex = 0

    private lateinit var condition: () -> Boolean

    private fun getLastAutoApplyTime(): Long {
        // -1 marks the time as not yet read; the first read loads it from preferences, with 0 when
        // none is stored.
        if (lastAutoApplyTime == -1L) {
            lastAutoApplyTime = preferences.getAutoApplyStickerTime(0L)
        }
        return lastAutoApplyTime
    }

    private fun isAppliedToday(): Boolean {
        // The isToday result is cached per timestamp, so the check runs once for each stored time.
        return sameDayMap[getLastAutoApplyTime()] ?: DateUtils.isToday(getLastAutoApplyTime()).also {
            sameDayMap.put(getLastAutoApplyTime(), it)
        }
    }

    override fun matches(effect: Effect, index: Int, position: Int): Boolean {
        if (stickerPresenter.currentEffect != null) {
            return false
        }
        val matched = !isAppliedToday() && index == categoryIndex && condition()
        if (matched) {
            // Recording the current time means later calls on this instance find a time applied
            // today and return false.
            lastAutoApplyTime = System.currentTimeMillis()
            preferences.setAutoApplyStickerTime(getLastAutoApplyTime())
        }
        return matched
    }
}
