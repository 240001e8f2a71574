/*
 * Declares the hook that supplies dependencies to a HalfQuizStaticFragment.
 */
package com.edu.classroom.quiz.ui.normal.inject

import com.edu.classroom.quiz.ui.normal.HalfQuizStaticFragment

interface HalfQuizStaticFragmentInjector {
  fun inject(halfQuizFragment: HalfQuizStaticFragment)
}
