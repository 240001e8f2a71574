/*
 * Turns a favorite change into one call to the effect platform for the given panel, wrapped in an
 * Observable. The Observable emits the returned string list once and completes, or it fails. The
 * mapping step returns the original request, and the key is Unit.
 */
package com.ss.android.ugc.aweme.sticker.repository.internals.favorite

import com.bytedance.jedi.model.source.BaseQuizManager
import com.ss.android.ugc.effectmanager.common.task.TaskError
import com.ss.android.ugc.effectmanager.effect.listener.StringListListener
import io.reactivex.Observable

class FavoriteStickerModifier(
    private val panel: String,
    private val effectPlatform: com.ss.android.ugc.tools.effect.api.EffectManager
) : BaseQuizManager<Unit, FavoriteModifyRequest, FavoriteModifyRequest, List<String>>() {

    override fun execute(req: FavoriteModifyRequest): Observable<List<String>> {
        val observable = io.reactivex.Observable.create<List<String>> { emitter ->
            effectPlatform.fetchFavorites(panel, listOf(req.favorite.effectId), req.isFavorite, object : StringListListener {
                override fun onSuccess(list: MutableList<String>?) {
                    // Results that arrive after the subscriber has disposed are ignored, so
                    // nothing is emitted to it.
                    if (emitter.isDisposed) return

                    if (list != null) {
                        emitter.onNext(list)
                        emitter.onComplete()
                    } else {
                        // A null list counts as failure, so subscribers get an error rather than
                        // an emission.
                        emitter.onError(IllegalArgumentException("modify favorite sticker failed"))
                    }
                }

                override fun onError(e: TaskError) {
                    if (emitter.isDisposed) return

                    emitter.onError(e.exception)
                }
            })
        }
        return observable
    }

    // The request itself is the resulting value.
    override fun execute(req: FavoriteModifyRequest, resp: List<String>): FavoriteModifyRequest = req

    /**
     * Returns Unit for every request.
     */
    override fun key(req: FavoriteModifyRequest) {}
}
