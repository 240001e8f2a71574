/*
 * Contract through which a component injects members into a LiveInteractiveQuizFragment.
 */
package com.edu.classroom.quiz.ui.injection

import com.edu.classroom.quiz.ui.LiveInteractiveQuizFragment

interface LiveInteractiveQuizInjector {
    fun inject(fragment: LiveInteractiveQuizFragment)
}
