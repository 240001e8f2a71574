/*
 * Reads a cached category-effect response for a cache key and reports the result to a listener
 * registered under listenerKey in the config's algorithm cache. execute opens the cached stream,
 * parses it as JSON and closes the stream. It then either reports an error, or stores the effects
 * and collection and reports success. Each callback runs through runOnExecutor and then
 * unregisters the listener. The lateinit fields must be assigned before execute or onCancel runs.
 */
package com.ss.ugc.effectplatform.task

import belvanex.foundation.io.file.FileManager
import belvanex.foundation.logger.AppLogger
import com.ss.ugc.effectplatform.EffectConfig
import com.ss.ugc.effectplatform.model.EffectException
import com.ss.ugc.effectplatform.model.net.QueryInfoStickerResponse
import com.ss.ugc.effectplatform.util.CacheKeyHelper
import com.ss.ugc.effectplatform.util.EffectListStore

class FetchCategoryEffectCacheTask protected constructor():
    BaseTask(null,null) {

    private lateinit var effectConfig: EffectConfig
    private lateinit var cacheKey: String
    private lateinit var listenerKey: String

    override fun execute() {
        // A null storage and a missing entry both leave file null and end in the same error.
        val cacheStorage = effectConfig.cacheSources.get()

        // 从缓存实例中拿 File, 要注意可能为空的情况
        val file = cacheStorage?.queryToStream(CacheKeyHelper.getCacheKeyWithEnv(effectConfig.env, cacheKey))
        if (file == null) {
            notifyError(EffectException(10004))
            return
        }

        // Stays null if reading or parsing throws or if no converter is set; the exception is only
        // logged, and the null is rejected below.
        var response: QueryInfoStickerResponse? = null
        try {
            // 尝试获取json
            val json = FileManager.readText(file)
            // 说明文件没问题,进行解析
            response = effectConfig.jsonConverter
                ?.getConverter()
                ?.fromJson(json, QueryInfoStickerResponse::class.java)
        } catch (e: Exception) {
            AppLogger.error("FetchCategoryEffectCacheTask", "Json Parse Exception: $e")
        } finally {
            FileManager.close(file)
        }

        // response失效
        if (response == null || response.checkValue().not()) {
            notifyError(EffectException(10004))
            return
        }

        // 缓存命中
        notifySuccess(response)
    }

    private fun notifyError(e: EffectException) {
        // The listener is looked up when the executor runs the block, not when notifyError is
        // called.
        runOnExecutor {
            // 将 config 中注册的监听器拿出来
            val listener = effectConfig.algorithmCache.getListener(listenerKey)
            // 回调异常
            listener?.onFail(null, e)
            // 注销监听
            effectConfig.algorithmCache.removeListener(listenerKey)
        }
    }

    // 缓存命中后回调结果
    private fun notifySuccess(responseResult: QueryInfoStickerResponse?) {
        responseResult?.let { response ->
            // 缓存列表
            EffectListStore.storeEffects(effectConfig.region, response.data?.effects)
            EffectListStore.storeEffects(effectConfig.region, response.data?.collection)
            runOnExecutor {
                // 拿出就的 listener
                val listener = effectConfig.algorithmCache.getListener(listenerKey)
                // 调用成功回调param指向缓存的response
                listener?.onSuccess(response)
                // 清除对就的listener
                effectConfig.algorithmCache.removeListener(listenerKey)
            }
        }
    }

    /**
     * Cancelling only unregisters the listener, so it gets neither callback.
     */
    override fun onCancel() {
        // 注销监听器
        runOnExecutor {
            effectConfig.algorithmCache.removeListener(listenerKey)
        }
    }
}
