/*
 * Turns the callback-based favorite list fetch of the EffectManager into an Observable for the
 * fetcher framework. It asks for the configured panel on each subscription. A non-null response is
 * emitted once and the stream then completes. A null response or a TaskError ends the stream with
 * an error instead.
 */
package com.ss.android.ugc.aweme.sticker.repository.internals.favorite

import com.bytedance.jedi.model.fetcher.AbstractFetcher
import com.ss.android.ugc.effectmanager.common.task.TaskError
import com.ss.android.ugc.effectmanager.effect.listener.FavoriteListListener
import com.ss.android.ugc.effectmanager.effect.model.net.FetchFavoriteListResponse
import com.ss.android.ugc.tools.effect.api.EffectManager
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

class FavoriteListFetcher(
    private val panel: String,
    private val effectPlatform: EffectManager
) : AbstractFetcher<Unit, FetchFavoriteListResponse>() {
    override fun execute(req: Unit): Observable<FetchFavoriteListResponse> {
        return Observable.create(ObservableOnSubscribe<FetchFavoriteListResponse> { emitter ->
            effectPlatform.fetchPanelCategories(panel, object : FavoriteListListener {
                override fun onSuccess(response: FetchFavoriteListResponse?) {
                    // Callbacks that arrive after the subscriber has disposed are dropped, so
                    // nothing is emitted to a disposed emitter.
                    if (emitter.isDisposed) {
                        return
                    }

                    if (response != null) {
                        emitter.onNext(response)
                        emitter.onComplete()
                    } else {
                        // A success callback with no response is still treated as a failure.
                        emitter.onError(IllegalArgumentException("favorite list fetching failed"))
                    }
                }

                override fun onError(error: TaskError) {
                    if (emitter.isDisposed) {
                        return
                    }

                    emitter.onError(error.exception)
                }
            })
        })
    }
}
