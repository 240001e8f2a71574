/*
 * Fetches one page of effects for a category of the configured panel as an Observable. The
 * category store, resolved lazily on first use, is checked first. If it has no entry for the
 * category, or that entry yields no info or no fetch, the request goes to the effect platform with
 * the request's count, cursor, sorting position and version. The platform's callback is bridged
 * into the emitter, so a successful page is emitted once and then completes.
 */
package com.ss.android.ugc.aweme.sticker.repository.internals.panel

import com.bytedance.jedi.model.fetcher.AbstractFetcher
import com.ss.android.ugc.aweme.sticker.repository.api.EffectCategoryStore
import com.ss.android.ugc.aweme.sticker.repository.request.StickerCategoryRequest
import com.ss.android.ugc.effectmanager.common.task.TaskError
import com.ss.android.ugc.effectmanager.effect.listener.CategoryPageListener
import com.ss.android.ugc.effectmanager.effect.model.CategoryEffectModel
import com.ss.android.ugc.effectmanager.effect.model.CategoryPageModel
import com.ss.android.ugc.tools.effect.api.EffectManager
import com.ss.android.ugc.tools.effect.api.combine.combineFetchCategoryEffectAfterCheckUpdate
import io.reactivex.Observable

internal class CategoryEffectRepository(
    private val panel: String,
    private val effectPlatform: EffectManager,
    private val postProcessor: Lazy<EffectCategoryStore>
) : AbstractFetcher<StickerCategoryRequest, CategoryEffectModel>() {
    // A category may supply its own fetcher; otherwise the effect platform is queried.
    override fun execute(req: StickerCategoryRequest): Observable<CategoryEffectModel> =
        postProcessor.value.getCategoryMap()[req.category]?.getCategoryInfo()?.fetchCategoryEffects(req)
            ?: Observable.create<CategoryEffectModel> { emitter ->
                effectPlatform.combineFetchCategoryEffectAfterCheckUpdate(
                    panel, req.category, req.count, req.cursor, req.sortingPosition, req.version,
                    object : CategoryPageListener {
                        // A response whose effect list is null ends the stream with an error.
                        override fun onSuccess(response: CategoryPageModel) {
                            // Results arriving after the subscriber has disposed are dropped
                            // rather than emitted.
                            if (emitter.isDisposed) return
                            val categoryEffects = response.categoryEffects
                            if (categoryEffects != null) {
                                emitter.onNext(categoryEffects)
                                emitter.onComplete()
                            } else {
                                emitter.onError(IllegalArgumentException("category effects fetching failed"))
                            }
                        }

                        override fun onError(e: TaskError) {
                            if (emitter.isDisposed) return
                            // The platform's TaskError is unwrapped so subscribers see its
                            // exception.
                            emitter.onError(e.exception)
                        }
                    })
            }

    /**
     * The fetched model is passed through unchanged, and validate accepts every request.
     */
    override fun execute(req: StickerCategoryRequest, resp: CategoryEffectModel): CategoryEffectModel? = resp

    override fun validate(req: StickerCategoryRequest) {
    }
}
