/*
 * Keeps the user's favorite sticker list in a single-entry cache and publishes it through
 * LiveData, together with favorite toggles and a filter flag. fetchFavoriteStickerList reads from
 * the cache or the network and stores each result. changeFavoriteStatus updates the cache and
 * LiveData as soon as the request is subscribed, and applies the opposite change if the request
 * fails. isFavorite answers from the cached list only, so it is false until a list has been
 * fetched.
 */
package com.ss.android.ugc.aweme.sticker.repository.internals.favorite

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.jedi.model.combine.combine
import com.bytedance.jedi.model.fetcher.AbstractFetcher
import com.bytedance.jedi.model.source.SourceModel
import com.bytedance.jedi.model.repository.AbstractRepository
import com.ss.android.ugc.aweme.mvp.model.LiveDataWrapper
import com.ss.android.ugc.aweme.sticker.repository.cache.UnitCache
import com.ss.android.ugc.aweme.sticker.repository.api.FavoriteLiveData
import com.ss.android.ugc.aweme.sticker.repository.api.FavoriteModifyEvent
import com.ss.android.ugc.aweme.sticker.repository.api.FavoriteModifyFrom
import com.ss.android.ugc.aweme.sticker.repository.internals.StickerRepositoryRefresher
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.effectmanager.effect.model.net.FetchFavoriteListResponse
import io.reactivex.Single

class FavoriteRepository(
    private val favoriteModifyFetcher: SourceModel<Unit, FavoriteModifyRequest, FavoriteModifyRequest, List<String>>,
    private val favoriteListFetcher: AbstractFetcher<Unit, FetchFavoriteListResponse>
) : AbstractRepository(), FavoriteLiveData, StickerRepositoryRefresher {
    /**
     * Holds one entry under the Unit key; applyFavoriteChange edits the stored response object in
     * place.
     */
    private val favoriteListCache = UnitCache<FetchFavoriteListResponse>()
    private val modifyStateLiveData = MutableLiveData<FavoriteModifyEvent>()
    private val favoriteListLiveData = MutableLiveData<LiveDataWrapper<FetchFavoriteListResponse>>()
    private val loadingLiveData = MutableLiveData<Boolean>()

    init {
        // Links the list fetcher to favoriteListCache once, at construction.
        favoriteListFetcher.keySyncTo(favoriteListCache)
    }

    /**
     * Refreshing only calls dispose() from AbstractRepository; the cached list is left as it is.
     */
    override fun refresh() {
        dispose()
    }

    /**
     * With forceRefresh the fetcher is used directly. Otherwise the cache is read first, and the
     * fetcher runs only if the cache emits nothing. Single.fromObservable fails if the chosen
     * source completes with no item.
     */
    override fun fetchFavoriteStickerList(forceRefresh: Boolean) =
        Single.fromObservable((if (forceRefresh) favoriteListFetcher else combine(
            favoriteListFetcher,
            favoriteListCache
        ).merge { fetcher, cache -> cache.switchIfEmpty(fetcher) }).request(Unit))
            .doOnSuccess { result ->
                favoriteListCache[Unit] = result
                favoriteListLiveData.value = LiveDataWrapper.wrap(LiveDataWrapper.STATUS.SUCCESS,
                        result)
            }
            .doOnError { error ->
                favoriteListLiveData.value = LiveDataWrapper.wrap(LiveDataWrapper.STATUS.ERROR, error)
            }

    /**
     * The target state is !wasFavorite, and subscribing shows it at once. An error re-applies
     * wasFavorite, so the cache and observers roll back.
     */
    override fun changeFavoriteStatus(favorite: Effect, wasFavorite: Boolean, from: FavoriteModifyFrom) =
        Single.fromObservable(favoriteModifyFetcher.request(FavoriteModifyRequest(favorite, !wasFavorite)))
            .doOnSubscribe { applyFavoriteChange(favorite, !wasFavorite, from) }
            .doOnError { applyFavoriteChange(favorite, wasFavorite, from) }

    private fun applyFavoriteChange(effect: Effect, isFavorite: Boolean, from: FavoriteModifyFrom) {
        modifyStateLiveData.value = FavoriteModifyEvent(isFavorite, effect, from)

        val favoriteList = favoriteListCache[Unit]

        if (favoriteList != null) {
            // Works on a copy of the list, which starts empty if the response had no effects.
            val newEffects = favoriteList.effects?.toMutableList() ?: mutableListOf()

            if (isFavorite) {
                newEffects.add(0, effect)
            } else {
                // Removes by effectId, so a different Effect instance with the same id is still
                // found. With no match, it falls back to removing the given object.
                newEffects.remove(newEffects.find { it.effectId == effect.effectId } ?: effect)
            }
            favoriteList.effects = newEffects

            favoriteListCache[Unit] = favoriteList
            favoriteListLiveData.value = LiveDataWrapper.wrap(LiveDataWrapper.STATUS.SUCCESS, favoriteList)
        }
    }

    override fun isFavorite(effectId: String?) =
        effectId != null && favoriteListCache[Unit]?.effects?.find { it.effectId == effectId } != null

    override fun getFavoriteLiveData(): FavoriteLiveData {
        return this
    }

    override fun setFavoriteFilter(isShow: Boolean) {
        // The flag is exposed through favoriteStatusLiveData.
        loadingLiveData.value = isShow
    }

    override fun favoriteListLiveData(): LiveData<LiveDataWrapper<FetchFavoriteListResponse>> {
        return favoriteListLiveData
    }

    override fun favoriteStatusLiveData(): LiveData<Boolean> {
        return loadingLiveData
    }

}
