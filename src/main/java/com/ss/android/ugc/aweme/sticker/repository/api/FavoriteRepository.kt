/*
 * Favorite handling for stickers. Fetching the list and changing a status return Singles,
 * isFavorite answers at once for an id that may be null, and getFavoriteLiveData exposes LiveData
 * views.
 */
package com.ss.android.ugc.aweme.sticker.repository.api

import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.effectmanager.effect.model.net.FetchFavoriteListResponse
import io.reactivex.Single

interface FavoriteRepository {
    fun setFavoriteFilter(filterOn: Boolean)

    fun fetchFavoriteStickerList(refresh: Boolean = false): Single<FetchFavoriteListResponse>

    /**
     * from defaults to FavoriteModifyFrom.PANEL. The Single yields a list of Strings.
     */
    fun changeFavoriteStatus(effect: Effect, isFavorite: Boolean, from: FavoriteModifyFrom = FavoriteModifyFrom.PANEL): Single<List<String>>

    fun isFavorite(id: String?): Boolean

    fun getFavoriteLiveData(): FavoriteLiveData
}
