/*
 * Runs a callback on the Android main thread once a Completable finishes, keeping the subscription
 * in a shared CompositeDisposable so that clearing that container cancels a pending task.
 */
package com.edu.classroom.quiz

import com.edu.classroom.courseware.api.provider.CoursewareLogger
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/**
 * <p>
 *     工作在主线程中
 * </p>
 */
internal class CompletableTask(
        private val completable: Completable,
        private val disposables: CompositeDisposable,
        private val task: () -> Unit
) {
    fun execute(): CompletableTask {
        // On error the task is skipped and the throwable goes to the courseware logger instead.
        disposables.add(completable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action { task() }, ErrorLogConsumer))
        return this
    }

    object ErrorLogConsumer : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            CoursewareLogger.e("CompletableTask onError", error)
        }
    }
}
