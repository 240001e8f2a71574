/*
 * Serializes the extra params into a JSON tag and stores it under "updatetime" in the config's
 * cache source. It then tells the callback registered under cacheKey about success or failure and
 * unregisters it. BaseTask gets no key or cache, so running this task sends no start or end
 * notifications. Every callback call and removal is posted to the background runner.
 */
package com.ss.ugc.effectplatform.task

import belvanex.foundation.collections.SafeMap
import belvanex.foundation.logger.AppLogger
import com.ss.ugc.effectplatform.EffectConfig
import com.ss.ugc.effectplatform.model.EffectException

class WriteUpdateTagTask protected constructor(
        private val cacheKey: String,
        private val extraParams: SafeMap<String, String>?,
        private val config: EffectConfig) : BaseTask(null, null) {

    override fun execute() {
        // Copying into a new map means a null extraParams serializes as an empty map.
        val paramMap = HashMap<String, String>()
        extraParams?.let {
            paramMap.putAll(extraParams)
        }

        try {
            val newTag = config.jsonConverter?.converter?.toJson(paramMap)
            // A null converter skips the write, but the callback is still told of success.
            if (newTag != null) {
                config.cacheSources.get()?.put("updatetime", newTag)
            }

            clearCachedTag()
        } catch (e: Exception) {
            val exception = EffectException(e)
            // 通知失败
            reportError(exception)
            AppLogger.error("WriteUpdateTagTask", e.toString())
        }
    }

    private fun clearCachedTag() {
        runOnExecutor {
            // Success carries an empty string, and the callback is removed right after so it is
            // not called again.
            config.algorithmCache.getCallback(cacheKey)?.onSuccess("")
            // 移除回调
            config.algorithmCache.removeCallback(cacheKey)
        }
    }

    override fun onCancel() {
        runOnExecutor {
            // 移除请求回调
            config.algorithmCache.removeCallback(cacheKey)
        }
    }

    private fun reportError(exception: EffectException) {
        runOnExecutor {
            val cacheCallback = config.algorithmCache.getCallback(cacheKey)
            cacheCallback?.onFail(null, exception)
            // 移除回调
            config.algorithmCache.removeCallback(cacheKey)
        }
    }

    companion object
}
