/*
 * Favorite repository that can also be told to refresh.
 */
package com.ss.android.ugc.aweme.sticker.repository.internals

import com.ss.android.ugc.aweme.sticker.repository.api.FavoriteRepository

interface StickerRepositoryRefresher : FavoriteRepository {
    fun refresh()
}
