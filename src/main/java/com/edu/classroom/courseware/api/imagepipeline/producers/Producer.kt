package com.edu.classroom.courseware.api.imagepipeline.producers

/**
 * One stage of the pipeline. Results and failures go to the consumer, possibly after this call
 * returns.
 */
interface Producer<T> {

    /**
     * 开始生产
     * @param consumer 结果接收者
     * @param context 生产上下文
     */
    fun produceResults(consumer: ResultConsumer<T>, context: ProducerContext)
}
