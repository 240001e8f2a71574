/*
 * Adapts the effect platform to the EffectFetcher interface. Single-effect fetches go through a
 * private wrapper that relays each callback to the caller's listener. Batch fetches hand the page
 * listener straight to the platform. Progress reaches the caller only when its listener also
 * implements EffectProgressListener.
 */
package com.ss.android.ugc.aweme.sticker.repository.internals.fetcher

import com.ss.android.ugc.aweme.sticker.repository.api.EffectFetcher
import com.ss.android.ugc.effectmanager.common.task.TaskError
import com.ss.android.ugc.effectmanager.effect.listener.EffectListPageListener
import com.ss.android.ugc.effectmanager.effect.listener.EffectListener
import com.ss.android.ugc.effectmanager.effect.listener.EffectProgressListener
import com.ss.android.ugc.effectmanager.effect.model.Effect

class EffectStickerFetcher(private val effectPlatform: com.ss.android.ugc.tools.effect.api.EffectManager) : EffectFetcher {

    override fun fetchEffect(effectId: String,
                             map: Map<String, String>?,
                             callback: EffectListener?) {
        // The wrapper gives the platform an EffectProgressListener even though the caller supplies
        // a plain, possibly null, EffectListener.
        effectPlatform.fetchEffectById(effectId, map, EffectFetchCallback(callback))
    }

    override fun fetchEffects(effectIds: List<String>, map: Map<String, String>?, listener: EffectListPageListener?) {
        effectPlatform.fetchEffectsByIds(effectIds, map, listener)
    }

    /**
     * Each callback does nothing when the wrapped listener is null.
     */
    private class EffectFetchCallback(private val callback: EffectListener?) : EffectProgressListener {
        override fun onSuccess(effect: Effect?) {
            callback?.onSuccess(effect)
        }

        override fun onEffectResult(effect: Effect?, error: TaskError) {
            callback?.onEffectResult(effect, error)
        }

        /**
         * Progress is forwarded only when the caller's listener is also an EffectProgressListener;
         * otherwise it is dropped.
         */
        override fun onEffectProgress(effect: Effect?, progress: Int, totalSize: Long) {
            (callback as? EffectProgressListener)?.onEffectProgress(effect, progress, totalSize)
        }

        override fun onEffectUpdate(effect: Effect?) {
            callback?.onEffectUpdate(effect)
        }
    }
}
