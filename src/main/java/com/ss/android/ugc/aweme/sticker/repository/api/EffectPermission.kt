/*
 * Two separate checks: whether an effect may be favorited, and whether it may be unfavorited.
 */
package com.ss.android.ugc.aweme.sticker.repository.api

import com.ss.android.ugc.effectmanager.effect.model.Effect

interface EffectPermission {
    fun canFavorite(effect: Effect): Boolean

    fun canUnfavorite(effect: Effect): Boolean
}
