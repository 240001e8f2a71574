/*
 * Supplies the editing SDK with its context object. Getters return lazily built helpers: two
 * loggers that discard everything, and a path adaptor that sends paths to MediaFiles. Others
 * return the constructor's resource finder and object, a vesdk folder, and fixed constants. A
 * thread pool sized from the CPU count is also declared, but it is only built on first access.
 */
package com.edu.android.daliketang.videohomework.core

import android.app.Application
import com.bef.effectsdk.ResourceFinder
import com.ss.android.socialbase.downloader.g.a_2
import com.ss.android.ugc.asve.IASPathAdaptor
import com.ss.android.ugc.asve.c_2
import com.ss.android.ugc.asve.context.d
import com.ss.android.ugc.asve.context.PreviewSize
import com.ss.android.ugc.asve.recorder.c
import com.ss.android.vesdk.j
import org.json.JSONObject
import java.io.File
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.Executors

internal class EditorContextImpl @JvmOverloads constructor(application: Application,
                                             private val resourceFinder: ResourceFinder?,
                                             private val veAppField: j) : d {

    /**
     * This is lazy so that the pool reads corePoolSize and the fields declared below only after
     * construction has set them; an eager initializer here would see zeros and nulls.
     */
    private val executorLazy = lazy {
        ThreadPoolExecutor(
                corePoolSize,
                maxPoolSize,
                keepAliveSeconds,
                TimeUnit.SECONDS,
                workQueue,
                threadFactory,
                rejectionHandler)
    }

    private val cpuCount = Runtime.getRuntime().availableProcessors()
    private val defaultThreadCount = 3
    /**
     * CPU count minus one, clamped to 2..6, so 8 CPUs gives 6 and 1 CPU gives 2; the max of
     * 2·cpu+1 gives 17 for 8 CPUs.
     */
    private val corePoolSize = Math.max(2, Math.min(cpuCount - 1, 6))
    private val ioPoolSize = Math.max(2, Math.min(cpuCount - 1, 4))
    private val maxPoolSize = cpuCount * 2 + 1
    private val keepAliveSeconds = 30L
    private val workQueue: BlockingQueue<Runnable> = LinkedBlockingQueue<Runnable>()
    private val threadFactory = a_2("TTDefaultExecutors")

    // Tasks the pool rejects are run on a fresh cached thread pool instead.
    private val rejectionHandler = RejectedExecutionHandler { runnable, _ ->
        Executors.newCachedThreadPool().execute(runnable)
    }

    override fun a(): c_2 {
        return loggerLazy.value
    }

    /**
     * Kotlin's lazy is synchronized by default, so concurrent callers share one instance.
     */
    private val loggerLazy = lazy {
        // Every method body is empty, so all messages are dropped.
        object : c_2 {
            override fun a(message: String) {

            }

            override fun b(message: String) {

            }

            override fun c(message: String) {

            }

            override fun d(message: String) {

            }
        }
    }

    override fun b(): IASPathAdaptor {
        return pathAdaptorLazy.value
    }

    // Maps the SDK's media type onto the app's own before resolving the path.
    private val pathAdaptorLazy = lazy {
        object : IASPathAdaptor {
            override fun a(path: String, type: IASPathAdaptor.MediaType): String {
                // This when is an expression over the SDK enum, so a new SDK constant fails
                // compilation until it is mapped here.
                val mediaType = when (type) {
                    IASPathAdaptor.MediaType.IMAGE -> {
                        MediaType.IMAGE
                    }
                    IASPathAdaptor.MediaType.VIDEO -> {
                        MediaType.VIDEO
                    }
                    IASPathAdaptor.MediaType.AUDIO -> {
                        MediaType.AUDIO
                    }
                }
                return MediaFiles.adaptPath(path, mediaType)
            }

        }
    }

    override fun c(): c {
        return recorderLoggerLazy.value
    }

    private val recorderLoggerLazy = lazy {
        // Both the throwable logging call and the JSON logging call are ignored.
        object : c {
            override fun a(throwable: Throwable, key: String) {

            }

            override fun a(logType: String, logExtra: JSONObject) {

            }

        }
    }

    override fun r(): ResourceFinder? = resourceFinder

    override fun e(): File {
        return vesdkDir
    }

    override fun s(): j {
        return this.veAppField
    }

    /**
     * Built during construction, so the call supplying filesDir must work by then; the folder
     * itself is not created here.
     */
    private val vesdkDir = File(com.ss.android.ugc.asve.a_2.b.b().filesDir, "vesdk")

    override fun h(): Int = sdkVersion

    private val sdkVersion = 1090

    /**
     * The remaining overrides return fixed values and read no state.
     */
    override fun d(): Boolean = false

    override fun f(): Int = 0

    override fun g(): Boolean = false

    override fun i(): Boolean = false

    override fun j(): Boolean = false

    override fun k(): Boolean = false

    override fun l(): Int = 1

    override fun m(): PreviewSize? = null

    override fun n(): String = ""

    override fun o(): Boolean = false

    override fun p(): Boolean = false

    override fun q(): Map<String, Any>? = null
}
