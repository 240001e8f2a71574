/*
 * Builds a sticker data repository for one panel by wiring fetchers, favorites, a category store,
 * a post-processor, a filter, a file service and a paged downloader into StickerMainRepository.
 * Most parts are lazies, so each is built only when the main repository first reads it. Within one
 * graph, the same lazy instances are handed to several parts, so those parts share one category
 * store, processor and filter. Each getRepository call builds a fresh graph. Subclasses change the
 * default file service and category store by overriding the two factory methods.
 */
package com.ss.android.ugc.aweme.sticker.repository

import com.ss.android.ugc.aweme.sticker.fetcher.MusicDownloadInterceptor
import com.ss.android.ugc.aweme.sticker.repository.api.EffectCategoryStore
import com.ss.android.ugc.aweme.sticker.repository.api.EffectDownloadRepository
import com.ss.android.ugc.aweme.sticker.repository.api.EffectPermission
import com.ss.android.ugc.aweme.sticker.repository.api.StickerRepository as StickerDataRepository
import com.ss.android.ugc.aweme.sticker.repository.api.StickerDownloader
import com.ss.android.ugc.aweme.sticker.repository.api.StickerRepositoryProvider
import com.ss.android.ugc.aweme.sticker.repository.internals.downloader.CachingStickerDownloader
import com.ss.android.ugc.aweme.sticker.repository.internals.downloader.EffectDownloader
import com.ss.android.ugc.aweme.sticker.repository.internals.downloader.PlatformFileService
import com.ss.android.ugc.aweme.sticker.repository.internals.downloader.EffectDownloader2 as StickerDownloadObserver
import com.ss.android.ugc.aweme.sticker.repository.internals.fetcher.EffectStickerFetcher
import com.ss.android.ugc.aweme.sticker.repository.internals.favorite.FavoriteListFetcher
import com.ss.android.ugc.aweme.sticker.repository.internals.favorite.FavoriteRepository
import com.ss.android.ugc.aweme.sticker.repository.internals.favorite.FavoriteStickerModifier
import com.ss.android.ugc.aweme.sticker.repository.internals.main.CategoryProcessor
import com.ss.android.ugc.aweme.sticker.repository.internals.main.EffectFilter
import com.ss.android.ugc.aweme.sticker.repository.internals.main.StickerMainRepository
import com.ss.android.ugc.aweme.sticker.repository.internals.main.StickerPanelRepository
import com.ss.android.ugc.aweme.sticker.repository.internals.panel.CategoryEffectRepository
import com.ss.android.ugc.aweme.sticker.repository.internals.panel.PanelInfoRepository
import com.ss.android.ugc.aweme.sticker.repository.internals.postprocessor.CustomCategoryProcessor
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryModel
import com.ss.android.ugc.tools.effect.api.EffectManager

open class StickerRepository(
    private val panel: String,
    private val effectPlatform: EffectManager,
    private val musicFetcher: StickerDownloader,
    private val defaultCategories: List<EffectCategoryModel>
) : StickerRepositoryProvider {

    /**
     * When non-null, this factory replaces the default CachingStickerDownloader.
     */
    private var apiProvider: (() -> EffectDownloadRepository)? = null
    /**
     * Only the default downloader uses this.
     */
    private var stickerFetcher: MusicDownloadInterceptor? = null
    /**
     * When non-null, this supplies the file service in place of createFileService.
     */
    private var instanceProvider: (() -> EffectPermission)? = null
    /**
     * This is read when the downloader lazy is first evaluated, not when getRepository runs.
     */
    private var observer: StickerDownloadObserver? = null
    /**
     * When non-null, this supplies the category store in place of createPostProcessor.
     */
    private var fileServiceProvider: (() -> EffectCategoryStore)? = null
    /**
     * This is passed to EffectDownloader as its page size.
     */
    private val pageSize: Int = 5

    override fun getRepository(): StickerDataRepository {
        val fetcher = lazy { EffectStickerFetcher(effectPlatform) }
        val favorite = lazy {
            FavoriteRepository(
                FavoriteStickerModifier(panel, effectPlatform),
                FavoriteListFetcher(panel, effectPlatform))
        }
        // The same category lazy goes to CategoryProcessor, CategoryEffectRepository,
        // StickerPanelRepository and the main repository, so all of them see one store.
        val category = lazy { fileServiceProvider?.invoke() ?: createPostProcessor() }
        val postProcessor = lazy { CategoryProcessor(category) }
        val effectFilter = lazy { EffectFilter() }
        // Unlike the other parts, the file service is created right away on every getRepository
        // call, because both the default downloader and the main repository take it directly.
        val fileService = instanceProvider?.invoke() ?: createFileService(effectPlatform)
        // This holds a factory, not a downloader; it runs once, when the downloader lazy is first
        // read.
        val downloaderProvider = apiProvider ?: {
            CachingStickerDownloader(
                fileService,
                { musicFetcher },
                // Without a configured interceptor, no effect is intercepted
                stickerFetcher ?: object : MusicDownloadInterceptor {
                    override fun intercept(effect: Effect): Boolean {
                        return false
                    }
                },
                { effectPlatform }
            )
        }
        val downloader = lazy {
            // A listener is attached only if an observer has been set by the time this lazy is
            // evaluated.
            return@lazy EffectDownloader(downloaderProvider(), pageSize).also { downloader ->
                observer?.let { downloader.setListener(it) }
            }
        }
        return StickerMainRepository(
            panel,
            effectPlatform,
            CategoryEffectRepository(panel, effectPlatform, category),
            PanelInfoRepository(panel, effectPlatform),
            StickerPanelRepository(
                postProcessor,
                effectFilter,
                category,
                defaultCategories
            ),
            favorite,
            fetcher,
            downloader,
            fileService,
            postProcessor,
            effectFilter,
            category
        )
    }

    /**
     * This affects only downloaders not yet created, since the listener is attached once, at
     * creation.
     */
    fun setObserver(observer: StickerDownloadObserver) {
        this.observer = observer
    }

    protected open fun createFileService(effectPlatform: EffectManager): EffectPermission {
        return PlatformFileService { effectPlatform }
    }

    /**
     * This is the fallback category store, used when fileServiceProvider is null.
     */
    protected open fun createPostProcessor(): EffectCategoryStore {
        return CustomCategoryProcessor()
    }
}
