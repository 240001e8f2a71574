/*
 * Hands each Completable and its callback to a CompletableTask along with one CompositeDisposable
 * that all tasks share, and keeps every returned task in a list until clear() empties both.
 */
package com.edu.classroom.quiz

import com.edu.classroom.quiz.api.QuizCompletionHandler
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import java.util.LinkedList
import javax.inject.Inject

class DisposableTaskManager @Inject constructor() : QuizCompletionHandler {

    private val disposables : CompositeDisposable by lazy { CompositeDisposable() }

    private val tasks : LinkedList<CompletableTask> by lazy { LinkedList<CompletableTask>() }

    override fun runCompletable(completable: Completable, task: () -> Unit) {
        tasks.add(
            CompletableTask(
                completable,
                disposables,
                task
            ).execute()
        )
    }

    /**
     * In RxJava, CompositeDisposable.clear() disposes what it holds but leaves the container
     * usable, so runCompletable keeps working after clear().
     */
    override fun clear() {
        disposables.clear()
        tasks.clear()
    }

}
