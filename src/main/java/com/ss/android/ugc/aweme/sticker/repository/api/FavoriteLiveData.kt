/*
 * Favorite state as LiveData. The fetched favorite list is wrapped in LiveDataWrapper, and the
 * favorite status is a plain Boolean.
 */
package com.ss.android.ugc.aweme.sticker.repository.api

import androidx.lifecycle.LiveData
import com.ss.android.ugc.aweme.mvp.model.LiveDataWrapper
import com.ss.android.ugc.effectmanager.effect.model.net.FetchFavoriteListResponse

interface FavoriteLiveData {
    fun favoriteListLiveData(): LiveData<LiveDataWrapper<FetchFavoriteListResponse>>

    fun favoriteStatusLiveData(): LiveData<Boolean>
}
