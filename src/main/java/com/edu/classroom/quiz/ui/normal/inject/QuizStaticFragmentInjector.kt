/*
 * Declares the hook that supplies dependencies to a QuizStaticFragment.
 */
package com.edu.classroom.quiz.ui.normal.inject

import com.edu.classroom.quiz.ui.normal.QuizStaticFragment

interface QuizStaticFragmentInjector {
  fun inject(quizFragment: QuizStaticFragment)
}
