/*
 * Empty Function0 callback; invoking it has no effect at all.
 */
package com.edu.classroom.quiz.ui

internal object LiveInteractiveQuizFragmentStopBigAnim11 : Function0<Unit> {

    override fun invoke() {
    }
}
