/*
 * Creates sticker data managers that all share one repository and one state holder. The repository
 * is built on the first createDataManager call from the configured panel, effect manager, music
 * downloader and default categories, and is reused afterwards. A download observer must be set
 * before that first call, because it is attached only while the repository is being created.
 */
package com.ss.android.ugc.aweme.sticker.presenter

import androidx.appcompat.app.AppCompatActivity
import com.ss.android.ugc.aweme.sticker.repository.StickerRepository
import com.ss.android.ugc.aweme.sticker.repository.api.DownloadListener2
import com.ss.android.ugc.aweme.sticker.repository.api.StickerDownloader
import com.ss.android.ugc.aweme.sticker.repository.api.StickerRepositoryProvider
import com.ss.android.ugc.aweme.sticker.repository.internals.downloader.EffectDownloader2
import com.ss.android.ugc.aweme.sticker.utils.StickerConfig
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryModel
import com.ss.android.ugc.tools.effect.api.EffectManager

open class DefaultStickerDataProvider @JvmOverloads constructor(
    private val activity: AppCompatActivity,
    private val configure: StickerManagerConfigure,
    private val musicFetcher: StickerDownloader,
    private val effectPlatform: EffectManager,
    private val defaultCategories: List<EffectCategoryModel> = StickerConfig.DefaultTabs.getDefaultEffectCategory(activity)
) : StickerDataProvider {
    private var repository: StickerRepositoryProvider? = null
    private var repositoryFactory: DownloadListener2? = null
    private var downloadObserver: EffectDownloader2? = null

    /**
     * One holder for the provider's lifetime, so every manager created here observes the same
     * sticker state.
     */
    private val stateSource: StickerStateSource = StickerStateHolder()

    /**
     * Builds the repository on the first call and reuses it afterwards.
     */
    override fun createDataManager(): StickerPresenter2 {
        val repo = repository ?: createRepository(configure.panel, effectPlatform,
            musicFetcher, defaultCategories).also { repository = it }
        return DefaultStickerDataManager(activity, configure, repo, stateSource, repositoryFactory)
    }

    fun setDownloadObserver(observer: EffectDownloader2) {
        downloadObserver = observer
    }

    /**
     * Subclasses can override this to supply another repository; it runs only when no repository
     * is cached yet.
     */
    protected open fun createRepository(
        panel: String,
        effectPlatform: EffectManager,
        musicFetcher: StickerDownloader,
        defaultCategories: List<EffectCategoryModel>
    ): StickerRepositoryProvider {
        val repository = StickerRepository(panel, effectPlatform, musicFetcher, defaultCategories)
        downloadObserver?.also { repository.setObserver(it) }
        return repository
    }
}
