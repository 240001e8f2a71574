/*
 * Fetches the panel's info, optionally with one category's effects, as an Observable by bridging
 * the effect platform's listener callback into an emitter. Unlike the category repository there is
 * no store lookup: every request goes to the platform with the request's category, count and
 * cursor.
 */
package com.ss.android.ugc.aweme.sticker.repository.internals.panel

import com.bytedance.jedi.model.fetcher.AbstractFetcher
import com.ss.android.ugc.aweme.sticker.repository.request.StickerPanelInfoFetcherRequest
import com.ss.android.ugc.effectmanager.common.task.TaskError
import com.ss.android.ugc.effectmanager.effect.listener.PanelInfoListener
import com.ss.android.ugc.effectmanager.effect.model.PanelInfoModel
import com.ss.android.ugc.tools.effect.api.EffectManager
import com.ss.android.ugc.tools.effect.api.combine.combineFetchPanelInfo
import io.reactivex.Observable

internal class PanelInfoRepository(
    private val panel: String,
    private val effectPlatform: EffectManager
) : AbstractFetcher<StickerPanelInfoFetcherRequest, PanelInfoModel>() {
    override fun execute(req: StickerPanelInfoFetcherRequest): Observable<PanelInfoModel> =
        Observable.create<PanelInfoModel> { emitter ->
            effectPlatform.combineFetchPanelInfo(
                panel, req.withCategoryEffects, req.category, req.count, req.cursor,
                object : PanelInfoListener {
                    override fun onSuccess(model: PanelInfoModel?) {
                        // Once disposed, a late callback is ignored.
                        if (emitter.isDisposed) return
                        // A null model is treated as a failure, so subscribers get either one
                        // model followed by completion, or an error.
                        if (model == null) {
                            emitter.onError(IllegalArgumentException("sticker panel fetching failed"))
                        } else {
                            emitter.onNext(model)
                            emitter.onComplete()
                        }
                    }

                    override fun onError(e: TaskError) {
                        if (emitter.isDisposed) return
                        emitter.onError(e.exception)
                    }
                })
        }

    /**
     * No post-processing: the response is returned as is, and validate accepts any request.
     */
    override fun execute(req: StickerPanelInfoFetcherRequest, resp: PanelInfoModel): PanelInfoModel? = resp

    override fun validate(req: StickerPanelInfoFetcherRequest) {
    }
}
