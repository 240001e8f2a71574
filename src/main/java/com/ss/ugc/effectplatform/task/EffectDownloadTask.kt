/*
 * Downloads a list of effects with at most five requests running at once, then sends one combined
 * result to the callback stored under taskFlag. execute calls dispatch, which moves effects from
 * the pending list into downloadEffect. Each download's listener removes its id from startedIds,
 * records the outcome and calls dispatch again to fill the free slot. Once nothing is pending and
 * every effect has an outcome, dispatch reports either full success or failure. Results are
 * delivered through runOnExecutor.
 */
package com.ss.ugc.effectplatform.task

import belvanex.foundation.collections.SafeList
import com.ss.ugc.effectplatform.EffectConfig
import com.ss.ugc.effectplatform.callback.EffectCallback
import com.ss.ugc.effectplatform.callback.EffectDownloadListener
import com.ss.ugc.effectplatform.model.Effect
import com.ss.ugc.effectplatform.model.EffectException
import com.ss.ugc.effectplatform.model.EffectExtra
import com.ss.ugc.effectplatform.util.IdGenerator

/**
 * @param taskFlag 需要和对应callback中的taskFlag保持一致. 使用者应该指定一个唯一的taskFlag，同callback进行绑定
 */
class EffectDownloadTask(
        private val config: EffectConfig,
        private val effectList: List<Effect>,
        private val taskFlag: String,
        private val extra: EffectExtra?
): BaseTask(taskFlag, config.algorithmCache) {

    /**
     * Working copy of effectList that is consumed from the front; effectList itself stays intact
     * for the final size checks and the success result.
     */
    private val pendingEffects = SafeList<Effect>().apply { addAll(effectList) }
    private val startedIds = SafeList<String>()
    private val successEffects = SafeList<Effect>()
    private val failedEffects = SafeList<Pair<Effect, EffectException>>()

    override fun execute() {
        if (pendingEffects.isEmpty()) {
            // come here it means the effectList itself is empty
            // there's no need to download
            notifyDownloaded(emptyList())
            return
        }
        dispatch()
    }

    private fun dispatch() {
        if (pendingEffects.isEmpty()) {
            // call back the finally result
            if (successEffects.size + failedEffects.size == effectList.size) {
                // if it is full success
                if (successEffects.size == effectList.size) {
                    notifyDownloaded(effectList)
                } else {
                    // Failure is reported with the first recorded exception; code 10002 is used
                    // only when no failure was recorded.
                    notifyFailed(failedEffects.map { it.first }, failedEffects.takeIf { it.isNotEmpty() }?.get(0)?.second ?: EffectException(
                        10002
                    ))
                }
            }
        } else {
            if (startedIds.size < MAX_CONCURRENT) {
                // For example, with 3 downloads running, count is 2, so at most two more are
                // started in this pass.
                val count = MAX_CONCURRENT - startedIds.size
                var started = 0
                while (started < count && pendingEffects.isNotEmpty()) {
                    // take the next pending effect under the shared lock
                    val lock = TaskLocks.getLock()
                    lock.a()
                    try {
                        // The emptiness check is repeated here because another dispatch call may
                        // have emptied the list after the loop condition was tested.
                        pendingEffects.takeIf { it.isNotEmpty() }?.removeAt(0)?.let {
                            downloadEffect(it)
                            started++
                        }
                    } finally {
                        lock.b()
                    }
                }
            }
        }
    }

    private fun downloadEffect(effect: Effect) {
        // The id is added before the request is issued, so concurrent dispatch calls count this
        // slot as busy.
        startedIds.add(effect.id)
        val taskId = IdGenerator.nextId()
        val listener = object : EffectDownloadListener {
            override fun onSuccess(effect: Effect?) {
                effect?.let { startedIds.remove(it.id) }
                effect?.let { successEffects.add(it) }
                dispatch()
            }

            override fun onFail(effect: Effect?, exception: EffectException) {
                effect?.let { startedIds.remove(it.id) }
                effect?.let { failedEffects.add(Pair(it, exception)) }
                dispatch()
            }

            override fun onProgress(effect: Effect?, progress: Int, size: Long) { /* do nothing */ }

            override fun onStart(effect: Effect?) {}
        }
        // record the taskId -> listener
        config.algorithmCache.recordChildContext(taskId, listener)
        // issue the real task
        config.taskManager?.addTask(EffectDownloadRequest(effect, config, taskId, extra))
    }

    override fun onCancel() {  }

    fun notifyDownloaded(downloadedEffectList: List<Effect>) {
        runOnExecutor({
            // The callback is looked up by taskFlag, so it must have been registered under the
            // same flag; the entry is dropped after use.
            config.algorithmCache.takeContext<EffectCallback<List<Effect>>>(taskFlag)?.apply {
                onSuccess(downloadedEffectList)
            }
            config.algorithmCache.dropContext(taskFlag)
        })
    }

    fun notifyFailed(failedList: List<Effect>, e: EffectException) {
        // Nothing is reported when the failed list is empty.
        if (failedList.isNotEmpty()) {
            runOnExecutor({
                config.algorithmCache.takeContext<EffectCallback<List<Effect>>>(taskFlag)?.apply {
                    onFail(effectList, e)
                }
                config.algorithmCache.dropContext(taskFlag)
            })
        }
    }

    companion object {
        private const val MAX_CONCURRENT = 5
    }
}
