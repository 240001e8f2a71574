/*
 * Declares a handler that runs an action together with a given Completable and can later be
 * cleared.
 */
package com.edu.classroom.quiz.api

import io.reactivex.Completable

interface QuizCompletionHandler {

    fun runCompletable(singleScheduler: Completable, action: () -> Unit)

    fun clear()

}
