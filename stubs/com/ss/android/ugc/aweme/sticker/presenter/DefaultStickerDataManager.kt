// Stand-in for the recorder tools SDK's sticker data manager (com.ss.android.ugc.aweme.sticker.presenter
// .DefaultStickerDataManager, which the tree's DefaultStickerDataProvider creates; nothing in the tree implements
// StickerPresenter2), outside code that can't be had, written from its callers (the provider, the dispatcher, the panel
// and the extensions): its repository is the one the provider's repository provider builds (the tree's
// StickerRepository: panel info and category pages from the effect platform through the panel repository, downloads
// through EffectDownloader over CachingStickerDownloader, telling the download observer); it holds the selected tab,
// each tab's effects and the loading state, tells the download listener given (if any) a download's progress and
// failure, and tells the waiting dispatcher when a sticker it downloads is ready; a download runs through the tree's
// StickerDownloadHandler (the sticker and its hint icon).
package com.ss.android.ugc.aweme.sticker.presenter

import androidx.appcompat.app.AppCompatActivity
import com.ss.android.ugc.aweme.sticker.download.StickerDownloadHandler
import com.ss.android.ugc.aweme.sticker.fetcher.callback.EffectUpdateCallback
import com.ss.android.ugc.aweme.sticker.fetcher.callback.FetchOptions
import com.ss.android.ugc.aweme.sticker.repository.api.StickerDownloadRequest
import com.ss.android.ugc.aweme.sticker.repository.api.DownloadListener2
import com.ss.android.ugc.aweme.sticker.repository.api.StickerRepository
import com.ss.android.ugc.aweme.sticker.repository.api.StickerRepositoryProvider
import com.ss.android.ugc.aweme.sticker.repository.internals.downloader.isEffectDownloading
import com.ss.android.ugc.effectmanager.common.task.TaskError
import com.ss.android.ugc.effectmanager.effect.listener.EffectListPageListener
import com.ss.android.ugc.effectmanager.effect.listener.EffectListener
import com.ss.android.ugc.effectmanager.effect.model.Effect

class DefaultStickerDataManager(
    activity: AppCompatActivity,
    override val panelState: StickerManagerConfigure,
    repositoryProvider: StickerRepositoryProvider,
    override val managerConfig: StickerStateSource,
    private val downloadListener: DownloadListener2?
) : StickerPresenter2 {

    override val repository: StickerRepository = repositoryProvider.getRepository()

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

    /**
     * Downloads the sticker and its hint icon through the tree's StickerDownloadHandler (no cache skip: the downloader
     * keeps its own); the options hear its start, progress and end on the main thread, then the waits.
     */
    override fun downloadEffect(request: StickerDownloadRequest, fetchOptions: FetchOptions?) {
        StickerDownloadHandler(false, repository.getDownloadApi()).download(request.effect, object : FetchOptions {
            override fun onStart(effect: Effect?) {
                fetchOptions?.onStart(effect)
            }

            override fun onProgress(effect: Effect?, progress: Int) {
                fetchOptions?.onProgress(effect, progress)
                downloadListener?.onProgress(effect, 0, progress)
            }

            override fun onSuccess(effect: Effect?) {
                fetchOptions?.onSuccess(effect)
                waiting.remove(request.effect.effectId)?.forEach { it.onUpdate() }
            }

            override fun onError(effect: Effect?, error: TaskError?) {
                waiting.remove(request.effect.effectId)
                fetchOptions?.onError(effect, error)
                downloadListener?.onError(effect, 0, 0, error?.exception, null)
            }
        })
    }
}
