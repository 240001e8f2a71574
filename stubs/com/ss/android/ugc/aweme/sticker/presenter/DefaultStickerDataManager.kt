// Stand-in for the recorder tools SDK's sticker data manager (com.ss.android.ugc.aweme.sticker.presenter
// .DefaultStickerDataManager, which the tree's other DefaultStickerDataProvider creates; nothing in the tree implements
// StickerPresenter2), outside code that can't be had, written from its callers (the dispatcher, the panel and the
// extensions): it holds the panel's categories and effects from the effect platform (through the tree's panel info and
// category effect repositories), the selected tab and loading state, and downloads stickers through the tree's
// downloaders (EffectDownloader over CachingStickerDownloader), telling the download observer and the waiting
// dispatcher. Its repository hands out the tree's fetcher, file service, downloader and category store; the
// favourite list, sessions, pinned events and the effect list filter are not served (the panels that use it have
// favourites off).
package com.ss.android.ugc.aweme.sticker.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ss.android.ugc.aweme.mvp.model.LiveDataWrapper
import com.ss.android.ugc.aweme.sticker.fetcher.DefaultStickerDownloader
import com.ss.android.ugc.aweme.sticker.fetcher.MusicDownloadInterceptor
import com.ss.android.ugc.aweme.sticker.fetcher.callback.EffectUpdateCallback
import com.ss.android.ugc.aweme.sticker.fetcher.callback.FetchOptions
import com.ss.android.ugc.aweme.sticker.repository.api.CategoryRepository
import com.ss.android.ugc.aweme.sticker.repository.api.EffectCategoryStore
import com.ss.android.ugc.aweme.sticker.repository.api.EffectFetcher
import com.ss.android.ugc.aweme.sticker.repository.api.EffectListProvider
import com.ss.android.ugc.aweme.sticker.repository.api.EffectPermission
import com.ss.android.ugc.aweme.sticker.repository.api.FavoriteRepository
import com.ss.android.ugc.aweme.sticker.repository.api.SessionProvider
import com.ss.android.ugc.aweme.sticker.repository.api.StickerDownloadApi
import com.ss.android.ugc.aweme.sticker.repository.api.StickerDownloadRequest
import com.ss.android.ugc.aweme.sticker.repository.api.StickerDownloader
import com.ss.android.ugc.aweme.sticker.repository.api.StickerEventSink
import com.ss.android.ugc.aweme.sticker.repository.api.StickerRepository
import com.ss.android.ugc.aweme.sticker.repository.internals.downloader.CachingStickerDownloader
import com.ss.android.ugc.aweme.sticker.repository.internals.downloader.EffectDownloader
import com.ss.android.ugc.aweme.sticker.repository.internals.downloader.EffectDownloader2
import com.ss.android.ugc.aweme.sticker.repository.internals.downloader.PlatformFileService
import com.ss.android.ugc.aweme.sticker.repository.internals.downloader.download
import com.ss.android.ugc.aweme.sticker.repository.internals.downloader.isEffectDownloading
import com.ss.android.ugc.aweme.sticker.repository.internals.fetcher.EffectStickerFetcher
import com.ss.android.ugc.aweme.sticker.repository.internals.panel.CategoryEffectRepository
import com.ss.android.ugc.aweme.sticker.repository.internals.panel.PanelInfoRepository
import com.ss.android.ugc.aweme.sticker.repository.internals.postprocessor.CustomCategoryProcessor
import com.ss.android.ugc.aweme.sticker.repository.request.PinStickerRequest
import com.ss.android.ugc.aweme.sticker.repository.request.SearchStickerRequest
import com.ss.android.ugc.aweme.sticker.repository.request.StickerCategoryRequest
import com.ss.android.ugc.aweme.sticker.repository.request.StickerPanelInfoFetcherRequest
import com.ss.android.ugc.effectmanager.common.task.TaskError
import com.ss.android.ugc.effectmanager.effect.listener.EffectListPageListener
import com.ss.android.ugc.effectmanager.effect.listener.EffectListener
import com.ss.android.ugc.effectmanager.effect.model.CategoryEffectModel
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryModel
import com.ss.android.ugc.effectmanager.effect.model.PanelInfoModel
import com.ss.android.ugc.effectmanager.effect.model.SearchEffectResponse
import com.ss.android.ugc.tools.effect.api.EffectManager
import com.ss.android.ugc.tools.repository.api.DownloadState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions

class DefaultStickerDataManager(
    override val panelState: StickerManagerConfigure,
    override val managerConfig: StickerStateSource,
    private val effectPlatform: EffectManager,
    musicFetcher: StickerDownloader,
    downloadObserver: EffectDownloader2?
) : StickerPresenter2 {

    override val repository: StickerRepository = PlatformRepository(panelState.panel, effectPlatform, musicFetcher)
        .also { repository -> downloadObserver?.let { (repository.getDownloadApi() as EffectDownloader).setListener(it) } }

    private val tabEffects = mutableMapOf<Int, List<Effect>>()
    private var selectedTab = 0
    private var loading = false
    /** the dispatcher's waits for a sticker still downloading, by effect id */
    private val waiting = mutableMapOf<String, MutableList<EffectUpdateCallback>>()

    override val tabCount: Int
        get() = repository.getCategoryRepository().categoryListLiveData().value?.size ?: 0

    override val currentEffect: Effect?
        get() = managerConfig.currentEffect

    override val pendingEffect: Effect?
        get() = managerConfig.parentLiveData.value

    override val defaultEffect: Effect?
        get() = tabEffects[selectedTab]?.firstOrNull()

    override val duration: Long = 0

    override val isFavoriteEnabled: Boolean
        get() = panelState.isFavoriteEnable

    override fun selectTab(index: Int) {
        selectedTab = index
    }

    override fun setEffects(tabIndex: Int, data: List<Effect>) {
        tabEffects[tabIndex] = data
        repository.getCategoryRepository().putEffects(data)
    }

    override fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun getIsLoading(): Boolean = loading

    override fun selectEffect(effect: Effect?) = managerConfig.selectSticker(effect)

    override fun selectEffectById(effectId: Long) =
        selectEffect(repository.getCategoryRepository().getEffects()[effectId.toString()])

    override fun fetchEffects(panel: String, extraParams: Map<String, String>?, listener: EffectListener?) =
        repository.getEffectFetcher().fetchEffect(panel, extraParams, listener)

    override fun fetchEffectList(panels: List<String>, extraParams: Map<String, String>?, listener: EffectListPageListener?) =
        repository.getEffectFetcher().fetchEffects(panels, extraParams, listener)

    override fun onDownloadStart(effect: Effect, listener: EffectUpdateCallback) {
        waiting.getOrPut(effect.effectId) { mutableListOf() } += listener
    }

    override fun isDownloading(effect: Effect): Boolean = isEffectDownloading(effect, true)

    /** Downloads the sticker; the options hear its start, progress and end on the main thread, then the waits. */
    override fun downloadEffect(request: StickerDownloadRequest, fetchOptions: FetchOptions?) {
        val effect = request.effect
        repository.getDownloadApi().download(effect, request.isAuto).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event ->
                when (event.state) {
                    DownloadState.START -> if (event.progress == null) fetchOptions?.onStart(effect)
                        else fetchOptions?.onProgress(effect, event.progress ?: 0)
                    DownloadState.SUCCESS -> {
                        fetchOptions?.onSuccess(event.result ?: effect)
                        waiting.remove(effect.effectId)?.forEach { it.onUpdate() }
                    }
                    DownloadState.FAILED -> {
                        waiting.remove(effect.effectId)
                        fetchOptions?.onError(effect, TaskError(event.exception))
                    }
                    else -> Unit
                }
            }, Functions.ERROR_CONSUMER)
    }

    /**
     * The panel's repository: categories and their effects from the platform's panel info and category pages, kept
     * as live data; effects found there are kept by id.
     */
    private class PlatformRepository(
        panel: String,
        effectPlatform: EffectManager,
        musicFetcher: StickerDownloader
    ) : StickerRepository, CategoryRepository {
        private val fileService = PlatformFileService { effectPlatform }
        private val categoryStore = CustomCategoryProcessor()
        private val fetcher = EffectStickerFetcher(effectPlatform)
        private val downloader = EffectDownloader(CachingStickerDownloader(fileService, { musicFetcher },
            object : MusicDownloadInterceptor {
                override fun intercept(effect: Effect) = false
            }, { effectPlatform }), 2)
        private val panelInfo = PanelInfoRepository(panel, effectPlatform)
        private val categoryEffects = CategoryEffectRepository(panel, effectPlatform, lazyOf(categoryStore))

        private val panelInfoData = MutableLiveData<LiveDataWrapper<PanelInfoModel>>()
        private val categories = MutableLiveData<List<EffectCategoryModel>>()
        private val categoryData = LinkedHashMap<String, MutableLiveData<LiveDataWrapper<CategoryEffectModel>>>()
        private val effects = HashMap<String, Effect>()
        private val searchEffects = HashMap<String, Effect>()

        override fun getEffectFetcher(): EffectFetcher = fetcher

        override fun getEffectPermission(): EffectPermission = fileService

        override fun getDownloadApi(): StickerDownloadApi = downloader

        override fun getCategoryRepository(): CategoryRepository = this

        override fun getEffectCategoryStore(): EffectCategoryStore = categoryStore

        override fun getSessionProvider(): SessionProvider = throw UnsupportedOperationException("no sessions served")

        override fun getFavoriteRepository(): FavoriteRepository =
            throw UnsupportedOperationException("no favourites served")

        override fun getEventSource(): StickerEventSink = object : StickerEventSink {
            override fun postEvent(request: PinStickerRequest) {
            }
        }

        override fun getEffectListRepository(): EffectListProvider =
            throw UnsupportedOperationException("no effect list filter served")

        override fun postFavoriteEvent(request: SearchStickerRequest) {
        }

        override fun postDownloadEvent(request: StickerCategoryRequest) {
            categoryEffectsLiveData(request.category, true)
        }

        override fun postCategoryEvent(request: StickerPanelInfoFetcherRequest) {
            panelInfoLiveData()
        }

        override fun reset() {
            effects.clear()
            categoryData.clear()
        }

        /** Asks the platform for the panel's info; its categories then become the category list. */
        override fun panelInfoLiveData(): LiveData<LiveDataWrapper<PanelInfoModel>> {
            panelInfoData.value = LiveDataWrapper.loading()
            panelInfo.fetch(StickerPanelInfoFetcherRequest(withCategoryEffects = false))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    categoryStore.setCategories(it.categoryList.toMutableList())
                    categories.value = it.categoryList
                    panelInfoData.value = LiveDataWrapper.success(it)
                }, { panelInfoData.value = LiveDataWrapper.wrap(LiveDataWrapper.STATUS.ERROR, it) })
            return panelInfoData
        }

        override fun categoryListLiveData(): LiveData<List<EffectCategoryModel>> = categories

        override fun categoryEffectsLiveData(categoryKey: String, refresh: Boolean): LiveData<LiveDataWrapper<CategoryEffectModel>> {
            val data = categoryData.getOrPut(categoryKey) { MutableLiveData() }
            if (refresh || data.value == null) {
                data.value = LiveDataWrapper.loading()
                categoryEffects.fetch(StickerCategoryRequest(categoryKey))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        putEffects(it.effects)
                        data.value = LiveDataWrapper.success(it)
                    }, { data.value = LiveDataWrapper.wrap(LiveDataWrapper.STATUS.ERROR, it) })
            }
            return data
        }

        override fun categoryLiveDataMap(): Map<String, LiveData<LiveDataWrapper<CategoryEffectModel>>> = categoryData

        override fun getEffects(): Map<String, Effect> = effects

        override fun getSearchEffects(): Map<String, Effect> = searchEffects

        override fun putEffects(effects: List<Effect>) = effects.forEach { this.effects[it.effectId] = it }

        override fun putSearchEffects(effects: List<Effect>) = effects.forEach { searchEffects[it.effectId] = it }

        override fun searchLiveData(): LiveData<LiveDataWrapper<SearchEffectResponse>> = MutableLiveData()
    }
}
