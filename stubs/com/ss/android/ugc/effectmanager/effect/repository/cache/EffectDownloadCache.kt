// Stand-in for the effect SDK's download cache (com.ss.android.ugc.effectmanager.effect.repository.cache
// .EffectDownloadCache), outside code that can't be had: the downloads running now by download key, with the listeners
// that joined each; the download's task tells it how the download went, which ends it and tells those listeners.
package com.ss.android.ugc.effectmanager.effect.repository.cache

import com.ss.android.ugc.effectmanager.common.task.TaskError
import com.ss.android.ugc.effectmanager.common.utils.EffectUtils
import com.ss.android.ugc.effectmanager.effect.listener.EffectProgressListener
import com.ss.android.ugc.effectmanager.effect.model.Effect
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class EffectDownloadCache {
    private val downloading = ConcurrentHashMap<String, CopyOnWriteArrayList<EffectProgressListener>>()

    fun isDownloading(key: String) = downloading.containsKey(key)

    fun markDownloading(effect: Effect) {
        downloading.putIfAbsent(EffectUtils.getDownloadKey(effect), CopyOnWriteArrayList())
    }

    fun addListener(effect: Effect, listener: EffectProgressListener) {
        downloading[EffectUtils.getDownloadKey(effect)]?.add(listener)
    }

    fun onProgress(effect: Effect, progress: Int, total: Long) {
        downloading[EffectUtils.getDownloadKey(effect)]?.forEach { it.onEffectProgress(effect, progress, total) }
    }

    /** The download ended (error null when it succeeded). */
    fun onFinished(effect: Effect, error: TaskError?) {
        downloading.remove(EffectUtils.getDownloadKey(effect))?.forEach {
            if (error == null) it.onSuccess(effect) else it.onEffectResult(effect, error)
        }
    }
}
