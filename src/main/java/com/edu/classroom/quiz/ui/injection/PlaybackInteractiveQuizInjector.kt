/*
 * Contract through which a component injects members into a PlaybackInteractiveQuizFragment.
 */
package com.edu.classroom.quiz.ui.injection

import com.edu.classroom.quiz.ui.PlaybackInteractiveQuizFragment

interface PlaybackInteractiveQuizInjector {
    fun inject(fragment: PlaybackInteractiveQuizFragment)
}
