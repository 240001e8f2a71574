/*
 * Per-request state passed along a producer chain: the image request, cancellation callbacks, the
 * FileNameProvider config used to build cache keys, the running producer's name, and the listener
 * that producers report to.
 */
package com.edu.classroom.courseware.api.imagepipeline.producers

import com.edu.classroom.courseware.api.imagepipeline.common.FileNameProvider
import com.edu.classroom.courseware.api.imagepipeline.listener.CancellationCallback
import com.edu.classroom.courseware.api.imagepipeline.listener.ProducerListener

interface ProducerContext {

    /**
     * 返回Request
     */
    val imageRequest: ImageRequest2

    /**
     * 增加取消回调
     */
    fun addCallbacks(callback: CancellationCallback)

    /**
     * 返回配置信息
     */
    val config: FileNameProvider

    /**
     * 返回当前执行Producer的类名
     */
    val producerName: String

    /**
     * Producer Listener
     */
    val requestListener: ProducerListener
}
