// Stand-in for the recorder tools SDK's main sticker repository (com.ss.android.ugc.aweme.sticker.repository.internals
// .main.StickerMainRepository), outside code that can't be had, written from StickerRepository (which builds it) and
// StickerPanelRepository (which it binds to its streams): the posted requests run on the tree's fetchers (panel info,
// a category's page, a search on the effect platform) and their results go out on the streams as resources (loading,
// success, error); closed sessions go out with their effect lists. The parts the repository built are handed out.
package com.ss.android.ugc.aweme.sticker.repository.internals.main

import com.ss.android.ugc.aweme.sticker.repository.api.CategoryRepository
import com.ss.android.ugc.aweme.sticker.repository.api.EffectCategoryStore
import com.ss.android.ugc.aweme.sticker.repository.api.EffectFetcher
import com.ss.android.ugc.aweme.sticker.repository.api.EffectListProvider
import com.ss.android.ugc.aweme.sticker.repository.api.EffectListSource
import com.ss.android.ugc.aweme.sticker.repository.api.EffectPermission
import com.ss.android.ugc.aweme.sticker.repository.api.EmptyResource
import com.ss.android.ugc.aweme.sticker.repository.api.ErrorResource
import com.ss.android.ugc.aweme.sticker.repository.api.FavoriteRepository
import com.ss.android.ugc.aweme.sticker.repository.api.Resource
import com.ss.android.ugc.aweme.sticker.repository.api.SessionProvider
import com.ss.android.ugc.aweme.sticker.repository.api.StickerDownloadApi
import com.ss.android.ugc.aweme.sticker.repository.api.StickerEventSink
import com.ss.android.ugc.aweme.sticker.repository.api.SuccessResource
import com.ss.android.ugc.aweme.sticker.repository.internals.StickerRepositoryBinder
import com.ss.android.ugc.aweme.sticker.repository.internals.StickerRepositoryStreams
import com.ss.android.ugc.aweme.sticker.repository.internals.panel.CategoryEffectRepository
import com.ss.android.ugc.aweme.sticker.repository.internals.panel.PanelInfoRepository
import com.ss.android.ugc.aweme.sticker.repository.request.SearchStickerRequest
import com.ss.android.ugc.aweme.sticker.repository.request.StickerCategoryRequest
import com.ss.android.ugc.aweme.sticker.repository.request.StickerPanelInfoFetcherRequest
import com.ss.android.ugc.effectmanager.common.task.TaskError
import com.ss.android.ugc.effectmanager.effect.listener.SearchEffectListener
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.effectmanager.effect.model.SearchEffectResponse
import com.ss.android.ugc.tools.effect.api.EffectManager
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.CopyOnWriteArrayList

internal class StickerMainRepository(
    private val panel: String,
    private val effectPlatform: EffectManager,
    private val categoryEffects: CategoryEffectRepository,
    private val panelInfo: PanelInfoRepository,
    private val panelRepository: StickerRepositoryBinder,
    private val favorite: Lazy<FavoriteRepository>,
    private val fetcher: Lazy<EffectFetcher>,
    private val downloader: Lazy<StickerDownloadApi>,
    private val fileService: EffectPermission,
    private val effectList: Lazy<EffectListProvider>,
    private val events: Lazy<StickerEventSink>,
    private val categoryStore: Lazy<EffectCategoryStore>
) : StickerRepositoryStreams {
    private val panelInfos = PublishSubject.create<Resource<*>>()
    private val categoryPages = PublishSubject.create<Pair<String, Resource<*>>>()
    private val searches = PublishSubject.create<Resource<*>>()
    private val hotEffects = PublishSubject.create<Resource<*>>()
    private val sessions = PublishSubject.create<SessionProvider.Session>()

    init {
        panelRepository.bindRepository(this)
    }

    override fun postCategoryEvent(request: StickerPanelInfoFetcherRequest) {
        panelInfos.onNext(EmptyResource)
        panelInfo.fetch(request)
            .subscribe({ panelInfos.onNext(SuccessResource(it)) }, { panelInfos.onNext(ErrorResource(it)) })
    }

    override fun postDownloadEvent(request: StickerCategoryRequest) {
        categoryPages.onNext(request.category to EmptyResource)
        categoryEffects.fetch(request).subscribe({ categoryPages.onNext(request.category to SuccessResource(it)) },
            { categoryPages.onNext(request.category to ErrorResource(it)) })
    }

    override fun postFavoriteEvent(request: SearchStickerRequest) {
        searches.onNext(EmptyResource)
        effectPlatform.searchEffects(panel, request.keyword, request.cursor, request.count, request.extraParams,
            object : SearchEffectListener {
                override fun onSuccess(response: SearchEffectResponse) = searches.onNext(SuccessResource(response))

                override fun onError(e: TaskError) = searches.onNext(ErrorResource(e.exception))
            })
    }

    override fun observeEffects(): Observable<Resource<*>> = panelInfos

    override fun observeEffectUpdates(): Observable<Pair<String, Resource<*>>> = categoryPages

    override fun observeDownloads(): Observable<Resource<*>> = searches

    override fun observeRefreshes(): Observable<Resource<*>> = hotEffects

    override fun observeResults(): Observable<SessionProvider.Session> = sessions

    /** A session gathers effect lists for a category (its id); closing it hands them to the category. */
    override fun getSessionProvider(): SessionProvider = object : SessionProvider {
        override fun openSession(id: String): SessionProvider.Session = object : SessionProvider.Session {
            private val lists = CopyOnWriteArrayList<EffectListSource>()

            override fun getSessionId() = id

            override fun getEffectLists(): List<EffectListSource> = lists

            override fun withEffects(effectListSource: EffectListSource) = apply { lists += effectListSource }

            override fun close() = sessions.onNext(this)
        }
    }

    override fun getEffectFetcher(): EffectFetcher = fetcher.value

    override fun getEffectPermission(): EffectPermission = fileService

    override fun getFavoriteRepository(): FavoriteRepository = favorite.value

    override fun getEventSource(): StickerEventSink = events.value

    override fun getEffectListRepository(): EffectListProvider = effectList.value

    override fun getDownloadApi(): StickerDownloadApi = downloader.value

    override fun getCategoryRepository(): CategoryRepository = panelRepository

    override fun getEffectCategoryStore(): EffectCategoryStore = categoryStore.value

    /** The store's own categories are refreshed. */
    override fun reset() = categoryStore.value.clear()
}
