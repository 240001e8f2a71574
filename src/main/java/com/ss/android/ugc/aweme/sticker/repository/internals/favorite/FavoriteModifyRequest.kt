/*
 * Holds one effect and the favorite state to set for it; equality uses both fields.
 */
package com.ss.android.ugc.aweme.sticker.repository.internals.favorite

import com.ss.android.ugc.effectmanager.effect.model.Effect

data class FavoriteModifyRequest(val favorite: Effect, val isFavorite: Boolean) {
    override fun toString() = "FavoriteModifyFetcherRequest(favorite=$favorite, isFavorite=$isFavorite)"
}
