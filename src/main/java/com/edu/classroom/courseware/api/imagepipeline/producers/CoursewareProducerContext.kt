/*
 * Carries one image request through the producer chain. It exposes the image cache directory as
 * producerName, the shared file-name config, and a composite listener that forwards events to
 * every registered listener. An optional listener passed at construction is registered first, and
 * more can be added later. Cancellation callbacks registered by producers are each invoked when
 * cancel is called.
 */
package com.edu.classroom.courseware.api.imagepipeline.producers

import com.edu.classroom.courseware.api.imagepipeline.CoursewarePipeline
import com.edu.classroom.courseware.api.imagepipeline.common.FileNameProvider
import com.edu.classroom.courseware.api.imagepipeline.listener.CancellationCallback
import com.edu.classroom.courseware.api.imagepipeline.listener.CompositeProducerListener
import com.edu.classroom.courseware.api.imagepipeline.listener.ProducerListener
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.keynote.normal.KeynoteDirs

internal class CoursewareProducerContext(private val request: ImageRequest2, private val listener: ProducerListener?) : ProducerContext {
    /**
     * Resolved only on first access, so the directory lookup waits until a producer needs it.
     */
    private val cacheDirLazy = lazy {
        KeynoteDirs.getImageDir().absolutePath
    }
    private val cacheDirPath get() = cacheDirLazy.value
    /**
     * Returns the cache directory path rather than a label; DiskBitmapFetchProducer builds cache
     * file paths from it.
     */
    override val producerName: String
        get() = cacheDirPath

    override val imageRequest: ImageRequest2 get() = request

    override val config: FileNameProvider get() = CoursewarePipeline.commonConfig

    private val forwardingListener = CompositeProducerListener().apply {
        listener?.run {
            this@apply.addListener(this)
        }
    }

    override val requestListener: ProducerListener get() = forwardingListener

    /**
     * Held as a set, so registering the same callback instance twice still fires it once on
     * cancel.
     */
    private val callbacks = mutableSetOf<CancellationCallback>()

    fun cancel() {
        CoursewareLogger.info("CoursewareProducerContext#cancel url:${request.url}")
        callbacks.forEach {
            it.onCancellationRequested()
        }
    }

    override fun addCallbacks(callback: CancellationCallback) {
        callbacks.add(callback)
    }

    fun addListener(listener: ProducerListener) {
        forwardingListener.addListener(listener)
    }
}
