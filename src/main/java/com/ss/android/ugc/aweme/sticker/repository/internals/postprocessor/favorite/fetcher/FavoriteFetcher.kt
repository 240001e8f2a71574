/*
 * An effect source for the favorites category whose fetch is called from refresh.
 */
package com.ss.android.ugc.aweme.sticker.repository.internals.postprocessor.favorite.fetcher

import com.ss.android.ugc.aweme.sticker.repository.api.CategoryEffectApi

interface FavoriteFetcher : CategoryEffectApi {

    fun fetch()
}
