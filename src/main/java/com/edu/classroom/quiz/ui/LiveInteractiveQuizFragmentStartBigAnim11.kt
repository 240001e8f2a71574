/*
 * A no-op zero-argument callback that does nothing when invoked.
 */
package com.edu.classroom.quiz.ui

internal object LiveInteractiveQuizFragmentStartBigAnim11 : Function0<Unit> {

    override fun invoke() {
    }
}
