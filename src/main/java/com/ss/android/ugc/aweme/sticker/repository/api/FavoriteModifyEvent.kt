/*
 * Immutable record of one favorite change: the favorite flag, the effect, and where the change
 * came from.
 */
package com.ss.android.ugc.aweme.sticker.repository.api

import com.ss.android.ugc.effectmanager.effect.model.Effect

data class FavoriteModifyEvent(val isFavorite: Boolean, val effect: Effect, val from: FavoriteModifyFrom)
