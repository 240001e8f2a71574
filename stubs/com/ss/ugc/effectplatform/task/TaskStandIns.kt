// Stand-in for the effect platform's task internals (com.ss.ugc.effectplatform.task), outside code that can't be had:
// the downloader that runs tasks on the config's executor, the request that downloads one effect (its file from its
// first file URL into its zip path, then unpacked into its unzip path; paths under the config's custom folder when the
// effect has none) and tells the listener recorded under its key, the base of a network task (builds its request,
// fetches the answer's text through the config's network client, parses it and hands the result to the callback
// recorded under its key), and the lock the download task takes its next effect under.
package com.ss.ugc.effectplatform.task

import belvanex.foundation.concurrent.executor.ExecutorService
import belvanex.foundation.task.ITask
import com.ss.android.ugc.effectmanager.common.utils.FileUtils2
import com.ss.ugc.effectplatform.EffectConfig
import com.ss.ugc.effectplatform.algorithm.AlgorithmCache
import com.ss.ugc.effectplatform.bridge.json.JsonConverterProvider
import com.ss.ugc.effectplatform.bridge.network.INetworkClient
import com.ss.ugc.effectplatform.bridge.network.NetworkRequest
import com.ss.ugc.effectplatform.callback.EffectCallback
import com.ss.ugc.effectplatform.callback.EffectDownloadListener
import com.ss.ugc.effectplatform.model.Effect
import com.ss.ugc.effectplatform.model.EffectException
import com.ss.ugc.effectplatform.model.EffectExtra
import java.io.File
import java.net.URL
import java.util.concurrent.locks.ReentrantLock

class EffectDownloader private constructor(private val executor: ExecutorService?) {
    fun addTask(task: ITask) {
        executor?.execute(task)
    }

    class Builder {
        private var executor: ExecutorService? = null

        fun executorService(executor: ExecutorService): Builder {
            this.executor = executor
            return this
        }

        fun build() = EffectDownloader(executor)
    }
}

class EffectDownloadRequest(private val effect: Effect, private val config: EffectConfig, private val taskId: String,
                            extra: EffectExtra?) : BaseTask(taskId, config.algorithmCache) {
    override fun execute() {
        val listener = config.algorithmCache.takeContext<EffectDownloadListener>(taskId)
        try {
            listener?.onStart(effect)
            val url = effect.fileUrl.urlList.firstOrNull() ?: throw IllegalStateException("${effect.effectId}: no file URL")
            if (effect.zipPath.isEmpty()) effect.zipPath = File(config.customParam, effect.id + ".zip").path
            if (effect.unzipPath.isEmpty()) effect.unzipPath = File(config.customParam, effect.id).path
            File(effect.zipPath).parentFile?.mkdirs()
            URL(url).openStream().use { input -> File(effect.zipPath).outputStream().use { input.copyTo(it) } }
            FileUtils2.removeDir(effect.unzipPath)
            FileUtils2.unzip(effect.zipPath, effect.unzipPath)
            listener?.onSuccess(effect)
        } catch (e: Exception) {
            listener?.onFail(effect, EffectException(e))
        } finally {
            config.algorithmCache.dropContext(taskId)
        }
    }

    override fun onCancel() = config.algorithmCache.dropContext(taskId)
}

abstract class BaseEffectTask<T>(private val networkClient: INetworkClient, private val jsonConverter: JsonConverterProvider?,
                                 private val cache: AlgorithmCache, private val taskFlag: String) : BaseTask(taskFlag, cache) {
    protected abstract fun buildRequest(): NetworkRequest

    protected abstract fun parseResponse(jsonConverter: JsonConverterProvider, responseString: String): T?

    /** Hands the result to the callback recorded under the task's key, once. */
    protected open fun onParsed(requestTime: Long, responseTime: Long, parseTime: Long, result: T) = runOnExecutor {
        cache.takeContext<EffectCallback<T>>(taskFlag)?.onSuccess(result)
        cache.dropContext(taskFlag)
    }

    override fun execute() {
        try {
            val requestTime = System.currentTimeMillis()
            val body = networkClient.fetchFromNetwork(buildRequest())
            val responseTime = System.currentTimeMillis()
            val result = parseResponse(jsonConverter ?: throw IllegalStateException("no JSON converter"), body)
                ?: throw IllegalStateException("unreadable answer")
            onParsed(requestTime, responseTime, System.currentTimeMillis(), result)
        } catch (e: Exception) {
            runOnExecutor {
                cache.takeContext<EffectCallback<T>>(taskFlag)?.onFail(null, EffectException(e))
                cache.dropContext(taskFlag)
            }
        }
    }

    override fun onCancel() = cache.dropContext(taskFlag)
}

object TaskLocks {
    class TaskLock {
        private val lock = ReentrantLock()

        fun a() = lock.lock()

        fun b() = lock.unlock()
    }

    private val lock = TaskLock()

    fun getLock() = lock
}
