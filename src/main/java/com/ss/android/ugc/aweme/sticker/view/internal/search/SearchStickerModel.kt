package com.ss.android.ugc.aweme.sticker.view.internal.search

import com.ss.android.ugc.aweme.sticker.repository.request.SearchStickerRequest
import com.ss.android.ugc.aweme.sticker.view.internal.viewmodels.StickerDataStore
import com.ss.android.ugc.effectmanager.effect.model.Effect

/**
 * Contains data that will be used for searching through the list of stickers.
 * The [selectedIndex] indicates which sticker is being used at the current time
 */
internal interface SearchStickerModel : StickerDataStore<Effect> {
    /**
     * The position of the selected item within the filtered list.
     */
    val selectedIndex: Int

    /**
     * The keyword that is being searched.
     */
    val keyword: String

    /**
     * Stores the keyword, starts the search and observes its results, which drive the UI state and
     * list order.
     */
    fun bindRequest(request: SearchStickerRequest)
}
