/*
 * Each call creates a PublishSubject and subscribes a timeout watcher into the model's
 * disposables. Emitted values are ignored, and only an error such as the timeout calls
 * triggerSubmitRecord.
 */
package com.edu.android.daliketang.exam.viewmodel

import com.edu.android.common.rxjava.io2Main
import com.edu.android.common.rxjava.subscribeNextError
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * 新建未读超时 Subject 的工厂函数。
 *
 * 在当前题型对应的 unreadTimeouts 时间内没有事件发出时，超时错误会触发 triggerSubmitRecord。
 */
class TimeoutSubjectFactory internal constructor(
    private val model: SpeechExamViewModel,
) : () -> PublishSubject<Boolean> {

    override fun invoke(): PublishSubject<Boolean> {
        val subject = PublishSubject.create<Boolean>()
        // questionNode must be set and its type needs an unreadTimeouts entry, otherwise !! throws
        // before the subscription.
        subject.timeout(SpeechExamViewModel.unreadTimeouts[model.questionNode!!.questionType]!!.toLong(), TimeUnit.MILLISECONDS)
            .io2Main()
            .subscribeNextError(model.disposables, {}, { model.triggerSubmitRecord() })
        return subject
    }
}
