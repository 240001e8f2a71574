/*
 * Entry point that hands out each sticker sub-component: effect fetching, permissions, sessions,
 * favorites, events, effect lists, downloads, categories and the category store. It also takes
 * search, category and panel-info requests through three post methods, and it offers reset.
 */
package com.ss.android.ugc.aweme.sticker.repository.api

import com.ss.android.ugc.aweme.sticker.repository.request.SearchStickerRequest
import com.ss.android.ugc.aweme.sticker.repository.request.StickerCategoryRequest
import com.ss.android.ugc.aweme.sticker.repository.request.StickerPanelInfoFetcherRequest

interface StickerRepository {
    fun getEffectFetcher(): EffectFetcher

    fun getEffectPermission(): EffectPermission

    fun getSessionProvider(): SessionProvider

    fun getFavoriteRepository(): FavoriteRepository

    /**
     * The declared type is only the sink, so code using this return type can post events but
     * cannot observe them.
     */
    fun getEventSource(): StickerEventSink

    /**
     * Only the EffectListProvider side is exposed here, so observeEffectList is not reachable
     * through this return type.
     */
    fun getEffectListRepository(): EffectListProvider

    fun getDownloadApi(): StickerDownloadApi

    fun getCategoryRepository(): CategoryRepository

    fun getEffectCategoryStore(): EffectCategoryStore

    fun postFavoriteEvent(request: SearchStickerRequest)

    fun postDownloadEvent(request: StickerCategoryRequest)

    fun postCategoryEvent(request: StickerPanelInfoFetcherRequest)

    fun reset()
}
