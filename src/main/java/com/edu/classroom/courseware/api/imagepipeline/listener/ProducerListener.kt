package com.edu.classroom.courseware.api.imagepipeline.listener

import com.edu.classroom.courseware.api.imagepipeline.producers.ImageRequest2

/** monitor接口 */
interface ProducerListener {

    /** pipeline 结束，分发任务结果 */
    fun onProducerFinished(
        request: ImageRequest2,
        producerName: String,
        extra: Map<String, String>?
    )

    /** pipeline 失败，分发任务结果 */
    fun onProducerFailed(
        request: ImageRequest2,
        producerName: String,
        error: Throwable?,
        extra: Map<String, String>?
    )
}
